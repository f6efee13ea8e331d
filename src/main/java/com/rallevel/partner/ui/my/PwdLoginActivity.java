/*
 * Password-setting screen: two password fields and a commit button. Each text change records
 * whether that field holds at least 6 characters, and the button is enabled only while both do.
 * Tapping commit shows a toast.
 */
package com.rallevel.partner.ui.my;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.TemplateActivity;
import com.rallevel.partner.ui.weidget.ClearEditText;

public class PwdLoginActivity extends TemplateActivity {

    @BindView(R.id.edit_new_pwd)
    ClearEditText editNewPwd;
    @BindView(R.id.edit_new_pwd_agin)
    ClearEditText editNewPwdAgin;
    @BindView(R.id.edit_pwd_commit)
    TextView editPwdCommit;

    /**
     * The two flags are updated separately by each field's watcher and read together, so either
     * field's edit can re-evaluate the button.
     */
    private boolean newPwdValid;
    private boolean confirmPwdValid;

    @Override
    protected void initData() {

    }

    @Override
    protected int getSubContentLayout() {
        return R.layout.activity_pwd_login;
    }

    @Override
    protected String getTitleText(TextView titleTv) {
        return getString(R.string.edit_pwd_setting);
    }

    @Override
    protected void configureGapView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        editNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the field's whole current text, so 6 characters is the threshold; for
                // example, 6 characters here and 5 in the other field still leave the button
                // disabled.
                newPwdValid = s.length() >= 6;
                editPwdCommit.setEnabled(newPwdValid && confirmPwdValid);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editNewPwdAgin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirmPwdValid = s.length() >= 6;
                // The enabled state depends only on the two lengths.
                editPwdCommit.setEnabled(newPwdValid && confirmPwdValid);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.edit_pwd_commit)
    public void onViewClicked() {
        ToastUtils.showToast(context, "修改", false);
    }

}
