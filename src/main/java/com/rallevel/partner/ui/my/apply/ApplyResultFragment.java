/*
 * Confirmation screen shown after an application is sent. It hides the navigation icon and the
 * title gap, posts an ApplyHelper event on the default EventBus as soon as its content is built,
 * and closes the host activity when confirm is tapped.
 */
package com.rallevel.partner.ui.my.apply;

import android.view.View;
import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.ToolbarFragment;

/**
 * 提交申请之后的页面
 */
public class ApplyResultFragment extends ToolbarFragment {

    @Override
    protected int getNavigationIcon() {
        return 0;
    }

    @Override
    protected void initTitleGap(View view) {
        view.setVisibility(View.GONE);
    }

    @Override
    protected String getTitle(TextView tv_center) {
        return getString(R.string.to_be_partner);
    }

    @Override
    protected void initContent(View rootView) {
        // Posted each time initContent runs, before any user action.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ApplyHelper());
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    private void finishActivity() {
        getActivity().finish();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_apply_result;
    }
}
