/*
 * Feedback screen that shows a customer-service number and offers to dial it. initViews fills the
 * number into a format string for display. Tapping the contact row opens a confirmation dialog
 * whose positive button hands the number to the phone dialer, while the negative button just
 * closes the dialog.
 */
package com.rallevel.partner.ui.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.TemplateActivity;

/**
 * 意见反馈页面
 */
public class SuggestActivity extends TemplateActivity {
    @BindView(R.id.suggest_phone)
    TextView suggestPhone;

    @Override
    protected int getSubContentLayout() {
        return R.layout.activity_suggest;
    }

    @Override
    protected String getTitleText(TextView tvTitle) {
        return getString(R.string.suggest_title);
    }

    @Override
    protected void configureGapView(View statusView) {
        statusView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // The number is passed as a format argument of the suggest_phone string rather than set as
        // the whole text.
        suggestPhone.setText(getResources().getString(R.string.suggest_phone,
                "4001112222转333#"));
    }

    @OnClick({R.id.suggest_contact, R.id.suggest_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.suggest_contact:// 联系我们
                new AlertDialog.Builder(context)
                        .setTitle("拨打电话")
                        .setMessage("客服电话为：4001112222转333#")
                        .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_DIAL opens the dialer with the number filled in and lets
                                // the user place the call; in the tel URI the comma is a pause, so
                                // the digits after it are sent as an extension once the call
                                // connects.
                                Intent intent = new Intent(Intent.ACTION_DIAL,
                                        Uri.parse("tel:4001112222,333#"));
                                // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing explicitly closes the dialog without starting anything.
                        dialog.dismiss();
                    }
                }).create().show();
                break;
            case R.id.suggest_feedback:// 意见反馈

                break;
        }
    }
}
