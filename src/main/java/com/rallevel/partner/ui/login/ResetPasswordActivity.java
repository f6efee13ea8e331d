/*
 * Password-reset screen with two modes chosen by intent extras. "isLogin" true uses the
 * "updatePassword" code purpose and presenter.confirmReset; otherwise it uses "forgetPassword" and
 * presenter.resetPassword. When a "phone" extra is given, the field shows a masked copy and is
 * disabled. Wherever the number is needed, the disabled state then means the real number comes
 * from the phone field instead of the input. Sending codes follows an image-code dialog, loading
 * dialog, presenter call, then onCodeSent or onCodeFailed. Submitting disables the button until
 * onResetSuccess or onResetFailed.
 */
package com.rallevel.partner.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.BaseTitleActivity;
import com.rallevel.partner.ui.weidget.CountDownTextView;
import com.rallevel.partner.ui.weidget.LoadingDialog;
import com.rallevel.partner.ui.weidget.dialog.VerifyCodeDialog;
import com.rallevel.partner.util.AppUtils;

public class ResetPasswordActivity extends BaseTitleActivity implements View.OnClickListener, AccountContract.ResetPasswordView {

    private ResetPresenter presenter;
    private EditText phoneInput;
    private EditText verificationInput;
    private EditText passwordInput;
    private TextView submitButton, sendCodeText;
    private CountDownTextView countDownButton;
    /**
     * fromLogin comes from the "isLogin" extra and picks the mode. codeSent is true from
     * image-code confirmation until failure or the end of the countdown.
     */
    private boolean codeSent, fromLogin;
    /**
     * Unmasked number from the "phone" extra; it may be null, and then the user types the number.
     */
    private String phone;
    private VerifyCodeDialog imageVerifyDialog;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_psd);
        fromLogin = getIntent().getBooleanExtra("isLogin", false);
        phone = getIntent().getStringExtra("phone");
        initViews();
        initListeners();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new ResetPresenter(this, this);
    }

    @Override
    protected String getTitleText(TextView tv_title) {
        return getString(R.string.login_reset_psd);
    }

    private void initViews() {
        countDownButton = (CountDownTextView) findViewById(R.id.tv_send_verification);
        phoneInput = (EditText) findViewById(R.id.et_input_phone);
        submitButton = (TextView) findViewById(R.id.btn_submit);
        verificationInput = (EditText) findViewById(R.id.et_input_verification);
        passwordInput = (EditText) findViewById(R.id.et_input_psd);
        sendCodeText = (TextView) findViewById(R.id.tv_send_txt);
        // Runs before the watchers are added, so setting this text fires no watcher, and the send
        // text is enabled here directly.
        if (!TextUtils.isEmpty(phone)) {
            // Replaces each digit that has three digits before it and four after it with "*". For
            // example, "12345678901" becomes "123****8901".
            String newPhone = phone.replaceAll("(?<=[\\d]{3})\\d(?=[\\d]{4})", "*");
            phoneInput.setText(newPhone);
            // The field now holds masked text, and from here on its disabled state tells
            // checkPhone, submit and requestVerificationCode to use the phone field instead.
            phoneInput.setEnabled(false);
            phoneInput.setFocusable(false);
            sendCodeText.setEnabled(true);
        } else {
            sendCodeText.setEnabled(false);
        }
    }

    private void initListeners() {
        submitButton.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only reached when the field is editable; the send text is enabled only for a
                // valid number and stays hidden while codeSent is true.
                boolean mobileNumber = AppUtils.isMobileNumber(phoneInput.getText().toString().trim());
                sendCodeText.setEnabled(mobileNumber);
                sendCodeText.setVisibility(codeSent ? View.GONE : View.VISIBLE);
                refreshSubmitButton();
            }
        });

        // When the countdown ends, the countdown view is swapped back for the send text, now
        // labelled "send again".
        countDownButton.setCountDown(new CountDownTextView.OnCountDownFinishListener() {
            @Override
            public void onFinish2() {
                codeSent = false;
                sendCodeText.setText(R.string.login_send_verification_again);
                sendCodeText.setVisibility(View.VISIBLE);
                countDownButton.setVisibility(View.GONE);
            }
        });

        // Shared by the password and code fields, so the submit cue also follows them.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSubmitButton();
            }
        };

        passwordInput.addTextChangedListener(watcher);
        verificationInput.addTextChangedListener(watcher);
    }

    private void refreshSubmitButton() {
        boolean inputComplete = isInputComplete();
        // Only the selected state changes, as a visual cue; submit still validates every field.
        submitButton.setSelected(inputComplete);
    }

    /**
     * 是否输入完成
     */
    private boolean isInputComplete() {
        return !TextUtils.isEmpty(phoneInput.getText().toString().trim())
                && !TextUtils.isEmpty(verificationInput.getText().toString().trim())
                && !TextUtils.isEmpty(passwordInput.getText().toString().trim());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.tv_send_txt:
                requestVerificationCode();
                break;
        }
    }

    /**
     * Checks run in order: phone, non-empty code, non-empty password, then password at least 6
     * characters; the first failure shows a toast and returns.
     */
    private void submit() {
        if (!checkPhone()) return;
        String code = verificationInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(this, R.string.login_input_verification, false);
            return;
        }
        String psd = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(psd)) {
            ToastUtils.showToast(this, R.string.login_input_psd, false);
            return;
        }
        if (psd.length() < 6) {
            ToastUtils.showToast(this, R.string.login_input_psd_rule, false);
            return;
        }
        String phone = phoneInput.getText().toString().trim();
        // A disabled field holds the masked text, so the stored number is sent instead.
        if (!phoneInput.isEnabled()) {
            phone = this.phone;
        }
        // Despite its name, this only disables the submit button and shows the in-progress label.
        startLoginActivity();
        // The mode from the intent picks which presenter call performs the reset.
        if (fromLogin) {
            presenter.confirmReset(phone, code, psd);
        } else {
            presenter.resetPassword(phone, code, psd);
        }
    }

    private boolean checkPhone() {
        String phone = phoneInput.getText().toString().trim();
        // Validates the stored number rather than the masked text, which would fail the
        // mobile-number check.
        if (!phoneInput.isEnabled()) {
            phone = this.phone;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, R.string.login_input_phone, false);
            return false;
        }
        boolean mobileNumber = AppUtils.isMobileNumber(phone);
        if (!mobileNumber) {
            ToastUtils.showToast(this, R.string.login_input_correct_number, false);
            return false;
        }
        return true;
    }

    private void requestVerificationCode() {
        if (!checkPhone()) return;
        String phone = phoneInput.getText().toString().trim();
        if (!phoneInput.isEnabled()) {
            phone = this.phone;
        }
        // The login mode passes the phone field to both the dialog and the presenter, with
        // "updatePassword" as the code purpose.
        if (fromLogin) {
            imageVerifyDialog = new VerifyCodeDialog(this, this.phone, "updatePassword");
            imageVerifyDialog.setOnVerifyListener(new VerifyCodeDialog.OnVerifyListener() {
                @Override
                public void onVerify(String code) {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog.Builder(ResetPasswordActivity.this)
                                .setCancelable(false).create();
                    }
                    loadingDialog.show();
                    // Set before the request so phone edits made meanwhile keep the send text
                    // hidden.
                    codeSent = true;
                    String phone = phoneInput.getText().toString().trim();
                    presenter.resendResetCode(ResetPasswordActivity.this.phone, "updatePassword", code);
                }
            });
        } else {
            imageVerifyDialog = new VerifyCodeDialog(this, phone, "forgetPassword");
            imageVerifyDialog.setOnVerifyListener(new VerifyCodeDialog.OnVerifyListener() {
                @Override
                public void onVerify(String code) {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog.Builder(ResetPasswordActivity.this)
                                .setCancelable(false).create();
                    }
                    loadingDialog.show();
                    codeSent = true;
                    // Reads the number again at confirmation time, so edits made to an enabled
                    // field after opening the dialog are used.
                    String phone = phoneInput.isEnabled() ? phoneInput.getText().toString().trim() : ResetPasswordActivity.this.phone;
                    presenter.requestResetCode(phone, "forgetPassword", code);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its finish listener does not touch views after the activity is
        // gone.
        countDownButton.cancelCountDown();
    }

    @Override
    public void onCodeSent() {
        countDownButton.setVisibility(View.VISIBLE);
        sendCodeText.setVisibility(View.GONE);
        countDownButton.startCountDown();
        loadingDialog.dismiss();
        // Shows a success toast and closes the image dialog once the countdown has started.
        ToastUtils.showToast(this, R.string.login_verification_code_suc, false);
        if (imageVerifyDialog != null && imageVerifyDialog.isShowing()) imageVerifyDialog.dismiss();
    }

    @Override
    public void onCodeFailed(String msg) {
        // Restores the send text as "send again" and shows the server message, or a default when
        // it is empty.
        codeSent = false;
        loadingDialog.dismiss();
        countDownButton.setVisibility(View.GONE);
        sendCodeText.setVisibility(View.VISIBLE);
        sendCodeText.setText(R.string.login_send_verification_again);
        ToastUtils.showToast(this, TextUtils.isEmpty(msg) ? getString(R.string.login_verification_code_fail) : msg, false);
        // Loads a new image code if the dialog is still open so the user can retry.
        if (imageVerifyDialog != null && imageVerifyDialog.isShowing()) imageVerifyDialog.refreshCode();
    }

    public void startLoginActivity() {
        submitButton.setEnabled(false);

        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.login_submit)).append(getString(R.string.statue_now));

        submitButton.setText(builder.toString());
    }

    public void resetSubmitButton() {
        submitButton.setEnabled(true);
        submitButton.setText(R.string.login_submit);
    }

    @Override
    public void onResetSuccess() {
        resetSubmitButton();
        ToastUtils.showToast(this, R.string.login_reset_suc, false);
        // Closes the screen once the reset succeeds.
        finish();
    }

    @Override
    public void onResetFailed(String msg) {
        resetSubmitButton();
        // Re-enables submit and shows the server message, or a default when it is empty.
        ToastUtils.showToast(this, TextUtils.isEmpty(msg) ? getString(R.string.login_reset_fail) : msg, false);
    }
}
