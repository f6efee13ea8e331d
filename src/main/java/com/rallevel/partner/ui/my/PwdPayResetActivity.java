/*
 * Resets the payment password after verifying the user's phone by SMS code. initViews masks the
 * logged-in phone number for display and wires the two PasswordLayouts only when a number exists.
 * Tapping the send button opens a VerifyCodeDialog whose confirmation calls sendVerificationCode;
 * on success the returned VerCodeBean is stored in verCode and the countdown starts. The first
 * password's completion stores it along with the typed code, and the retry layout then enables the
 * finish button. The finish click checks the code and bean, compares both passwords and calls
 * resetPayPassword with the bean's keys.
 */
package com.rallevel.partner.ui.my;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevel.library.log.ErrorLogger;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.user.UserManager;
import com.rallevel.partner.ui.base.TemplateActivity;
import com.rallevel.partner.ui.login.VerCodeBean;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.mvp.ResultCallback;
import com.rallevel.partner.ui.mvp.RxHttpUtil;
import com.rallevel.partner.ui.weidget.ClearEditText;
import com.rallevel.partner.ui.weidget.CountDownTextView;
import com.rallevel.partner.ui.weidget.PasswordLayout;
import com.rallevel.partner.ui.weidget.dialog.VerifyCodeDialog;

/**
 * 找回支付密码页面
 */
public class PwdPayResetActivity extends TemplateActivity {

    @BindView(R.id.forget_pay_phone)
    TextView forgetPayPhone;
    @BindView(R.id.forget_pay_code)
    ClearEditText forgetPayCode;
    @BindView(R.id.forget_pay_verification)
    CountDownTextView forgetPayVerification;
    @BindView(R.id.forget_pay_pl)
    PasswordLayout forgetPayPl;
    @BindView(R.id.forget_pay_ll)
    LinearLayout forgetPayLl;
    @BindView(R.id.forget_pay_complate)
    TextView forgetPayComplate;
    @BindView(R.id.forget_pay_retry_pl)
    PasswordLayout forgetPayRetryPl;
    @BindView(R.id.forget_pay_retry_ll)
    LinearLayout forgetPayRetryLl;

    /**
     * Phone number of the logged-in user, read in initViews; used for masking, both dialogs and
     * the code request.
     */
    private String phoneNumber;
    private String firstPayPassword;
    /**
     * Code typed by the user, captured when the first password completes rather than at the final
     * click, so later edits to the code field are not sent.
     */
    private String verificationCode;
    /**
     * Response of the last successful code request; its businessKey and businessType are sent with
     * the reset, and it stays null until a request succeeds.
     */
    private VerCodeBean verCode;
    /**
     * Latest dialog created; it is replaced on every send-button tap and closed or refreshed from
     * the request callbacks.
     */
    private VerifyCodeDialog sendCodeDialog;

    @Override
    protected int getSubContentLayout() {
        return R.layout.activity_pwd_pay_reset;
    }

    @Override
    protected String getTitleText(TextView tvTitle) {
        return getString(R.string.edit_reset_pay_pwd);
    }

    @Override
    protected void initData() {
        // Toggles the soft keyboard after 200 ms so it appears once the screen is laid out; the
        // null check skips the work after unbind has cleared the field.
        forgetPayCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != forgetPayCode) {
                    InputMethodManager manager = (InputMethodManager) forgetPayCode.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 200);
        forgetPayVerification.postDelayed(new Runnable() {
            @Override
            public void run() {
                // phoneNumber is read when this runs, 300 ms after posting, and this dialog's
                // confirmation requests a code with business type "login".
                sendCodeDialog = new VerifyCodeDialog(PwdPayResetActivity.this, phoneNumber, "login");
                sendCodeDialog.setOnVerifyListener(new VerifyCodeDialog.OnVerifyListener() {
                    @Override
                    public void onVerify(String verifyCode) {
                        sendVerificationCode("login", verifyCode);
                    }
                });
            }
        }, 300);
    }

    @Override
    protected void initViews() {
        phoneNumber = UserManager.getInstance().getLoginBean().mobiletel;
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Each digit with at least three digits before it and four after becomes an asterisk,
            // so an 11-digit number such as 12345678901 shows as 123****8901; numbers of seven
            // digits or fewer stay unmasked.
            forgetPayPhone.setText(phoneNumber.replaceAll("(?<=[\\d]{3})\\d(?=[\\d]{4})", "*"));
            // Without a phone number the password layouts get no listeners, so they never enable
            // the finish button.
            setupPasswordInputs();
        }
    }

    private void setupPasswordInputs() {
        forgetPayPl.setInputCompleteListener(new PasswordLayout.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                firstPayPassword = forgetPayPl.getStrPassword();
                verificationCode = forgetPayCode.getText().toString().trim();
                // Clearing the first layout after copying its value leaves firstPayPassword as the
                // only copy of the first entry.
                forgetPayPl.setContent("");
                forgetPayLl.setVisibility(View.GONE);
                forgetPayRetryLl.setVisibility(View.VISIBLE);
                forgetPayRetryPl.getEditText().requestFocus();
            }
        });
        forgetPayRetryPl.setInputCompleteListener(new PasswordLayout.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                // Enabling the finish button here means the click checks below run only after both
                // passwords are fully entered.
                forgetPayComplate.setEnabled(true);
            }
        });
    }

    /**
     * 重置支付密码
     */
    public void resetPayPassword(String payPassword) {
        // verCode is dereferenced here, which is why onViewClicked checks it for null before
        // calling; the same password is passed for both password arguments.
        getCompositeDisposable().add(RxHttpUtil.subscribe(
                new MyApi(this.context).resetPassword(verCode.businessKey,
                        verCode.businessType, verificationCode, payPassword, payPassword),
                new ResultCallback<HttpResponse<String>>() {
                    @Override
                    public void onSuccess(HttpResponse<String> bean) {
                        ToastUtils.showToast(context, bean.data, false);
                        // This screen is started without a request for a result, so it only shows
                        // the server message and closes.
                        finish();
                    }

                    @Override
                    public void onError(Throwable throwable, String message) {
                        ErrorLogger.logError(throwable);
                        ToastUtils.showToast(context, message, false);
                    }
                }));
    }

    /**
     * 发送验证码
     */
    public void sendVerificationCode(String businessType, String captcha) {
        getCompositeDisposable().add(RxHttpUtil.subscribe(
                new MyApi(this.context).getVerifyCode(phoneNumber, businessType, captcha),
                new ResultCallback<HttpResponse<VerCodeBean>>() {
                    @Override
                    public void onSuccess(HttpResponse<VerCodeBean> bean) {
                        ToastUtils.showToast(context, "验证码发送成功", false);
                        // After a successful send the phone label switches to a formatted string
                        // holding the masked number, and verCode is replaced by the new response.
                        forgetPayPhone.setText(getString(R.string.deit_forget_pay_code, phoneNumber.replaceAll("(?<=[\\d]{3})\\d(?=[\\d]{4})", "*")));
                        verCode = bean.data;
                        // The countdown started here is cancelled in onDestroy.
                        forgetPayVerification.startCountDown();
                        // The dialog is closed only on success; on failure it stays open and
                        // refreshCode is called so the user can retry in the same dialog.
                        if (sendCodeDialog != null && sendCodeDialog.isShowing()) {
                            sendCodeDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, String message) {
                        ErrorLogger.logError(throwable);
                        ToastUtils.showToast(context, message, false);
                        // The send button's text changes to the resend string so the user can
                        // request a code again.
                        forgetPayVerification.setText(R.string.login_send_verification_again);
                        if (sendCodeDialog != null && sendCodeDialog.isShowing()) {
                            sendCodeDialog.refreshCode();
                        }
                    }
                }));
    }

    @OnClick({R.id.forget_pay_verification, R.id.forget_pay_complate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.forget_pay_verification:// 发送验证码
                // A new dialog is created on every tap; this path uses business type
                // "forgetPayPwd".
                sendCodeDialog = new VerifyCodeDialog(this, phoneNumber, "forgetPayPwd");
                sendCodeDialog.setOnVerifyListener(new VerifyCodeDialog.OnVerifyListener() {
                    @Override
                    public void onVerify(String verifyCode) {
                        sendVerificationCode("forgetPayPwd", verifyCode);
                    }
                });
                break;
            case R.id.forget_pay_complate:// 忘记支付密码完成
                String secondPassword = forgetPayRetryPl.getStrPassword();
                // Both a typed code and a successful code request are required; if either is
                // missing, a toast is shown and the method returns before comparing passwords.
                if (TextUtils.isEmpty(verificationCode) || null == verCode) {
                    ToastUtils.showToast(context, "验证码有误,请重新获取。", false);
                    return;
                }
                // A mismatch leaves both the retry input and firstPayPassword as they are.
                if (firstPayPassword.equals(secondPassword)) {
                    resetPayPassword(secondPassword);
                } else {
                    ToastUtils.showToast(context, "两次密码输入不一致，请重新输入。", false);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field may already be null if the bindings were cleared; cancelling stops the
        // countdown from running after the screen is gone.
        if (null != forgetPayVerification) {
            forgetPayVerification.cancelCountDown();
        }
    }
}
