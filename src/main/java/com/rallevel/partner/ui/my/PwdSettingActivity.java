/*
 * Lists the login-password and payment-password entries and opens the screen that fits each.
 * payPasswordState comes from the launching intent, where 1 means a payment password exists. It
 * decides both the payment row's label and whether a tap opens the reset screen or the set screen
 * for result 201. When that set screen returns RESULT_OK, the state becomes 1 and this screen's
 * own result carries it back to its caller.
 */
package com.rallevel.partner.ui.my;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevel.partner.R;
import com.rallevel.partner.user.UserManager;
import com.rallevel.partner.ui.base.TemplateActivity;
import com.rallevel.partner.ui.login.ResetPasswordActivity;

/**
 * 密码设置
 */
public class PwdSettingActivity extends TemplateActivity {
    @BindView(R.id.pwd_pay_key)
    TextView pwdPayKey;

    /**
     * 1 when a payment password exists; any other value, including the default 0 when the extra is
     * missing, is treated as none.
     */
    private int payPasswordState;
    /**
     * Extra key read from the launching intent and also written into this screen's result intent.
     */
    public static String HAS_PAY_PASSWORD_EXTRA = "isHasPayPassword";

    @Override
    protected int getSubContentLayout() {
        return R.layout.activity_pwd_setting;
    }

    @Override
    protected String getTitleText(TextView tvTitle) {
        return getString(R.string.edit_pwd_setting);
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
        payPasswordState = getIntent().getIntExtra(HAS_PAY_PASSWORD_EXTRA, 0);
        updatePayKeyText();
    }

    /**
     * 根据情况切换支付密码按钮文字
     */
    private void updatePayKeyText() {
        // Only the change to 1 is reflected; with any other value the label keeps whatever the
        // layout defines.
        if (payPasswordState == 1) {
            pwdPayKey.setText(R.string.edit_reset_pay_pwd);
        }
    }

    @OnClick({R.id.pwd_login_rl, R.id.pwd_pay_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pwd_login_rl://登陆密码
                Intent intent = new Intent(PwdSettingActivity.this, ResetPasswordActivity.class);
                intent.putExtra("isLogin", true);
                // The phone extra is added only when user info is loaded; otherwise
                // ResetPasswordActivity starts without it.
                if (UserManager.getInstance().getUserInfo() != null) {
                    intent.putExtra("phone", UserManager.getInstance().getUserInfo().mobiletel);
                }
                startActivity(intent);
                break;
            case R.id.pwd_pay_rl://支付密码
                if (payPasswordState == 1) {//修改支付密码
                    startActivity(new Intent(context, PwdPayResetActivity.class));
                } else {//设置支付密码
                    // Request code 201 is matched in onActivityResult.
                    startActivityForResult(new Intent(context, PwdPayActivity.class),
                            201);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as the user backing out of PwdPayActivity, leave the
        // state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 201:
                    // 支付密码设置成功
                    payPasswordState = 1;
                    Intent intent = new Intent();
                    intent.putExtra(HAS_PAY_PASSWORD_EXTRA, payPasswordState);
                    // Setting the result here lets the caller learn of the new payment password
                    // once this screen closes.
                    setResult(RESULT_OK, intent);
                    updatePayKeyText();
                    break;
            }
        }
    }
}
