/*
 * A template activity that supplies only its layout and title; both initViews and initData do
 * nothing.
 */
package com.rallevel.partner.ui.my;

import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.TemplateActivity;

public class MyRecordActivity extends TemplateActivity {
    @Override
    protected int getSubContentLayout() {
        return R.layout.activity_my_record;
    }

    @Override
    protected String getTitleText(TextView textView) {
        return getString(R.string.my_user_record);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }
}
