/*
 * Shows the static link-friends layout under the my_user_link title. initViews and initData are
 * empty, so the screen itself loads no data and wires no behavior.
 */
package com.rallevel.partner.ui.my;

import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.TemplateActivity;

/**
 * 加入好友
 */
public class LinkFriendsActivity extends TemplateActivity {
    @Override
    protected int getSubContentLayout() {
        return R.layout.activity_link_friends;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getTitleText(TextView titleText) {
        return getString(R.string.my_user_link);
    }
}
