/*
 * Registration screen that collects a phone number, SMS code, password and optional referral
 * number. It sends them through RegisterPresenter, which reports back through the RegisterView
 * callbacks. A valid phone number enables the send text, and tapping it opens an image-code
 * dialog. Confirming the dialog shows a loading dialog and asks the presenter for an SMS code.
 * onCodeSent then swaps the send text for a running countdown, and when the countdown finishes the
 * "send again" text comes back. Submitting validates the fields, then disables the button with an
 * in-progress label until onRegisterSuccess or onRegisterFailed re-enables it.
 */
package com.rallevel.partner.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.http.ApiClient;
import com.rallevel.partner.ui.WebActivity;
import com.rallevel.partner.ui.base.BaseTitleActivity;
import com.rallevel.partner.ui.weidget.CountDownTextView;
import com.rallevel.partner.ui.weidget.LoadingDialog;
import com.rallevel.partner.ui.weidget.dialog.VerifyCodeDialog;
import com.rallevel.partner.util.AppUtils;

public class RegisterActivity extends BaseTitleActivity implements View.OnClickListener, AccountContract.RegisterView {
    private CheckBox agreementCheckBox;
    private RegisterPresenter presenter;
    private EditText phoneInput;
    private EditText verificationInput, recommendInput;
    private EditText passwordInput;
    private TextView registerButton, sendCodeText, agreementText;
    private CountDownTextView countDownButton;
    /**
     * Set to true as soon as the image code is confirmed, before the SMS request returns. It is
     * cleared on failure or when the countdown ends, and while it is true, phone edits keep the
     * send text hidden.
     */
    private boolean codeSent;
    /**
     * Kept so the code callbacks can close it on success or refresh its image on failure.
     */
    private VerifyCodeDialog imageVerifyDialog;
    /**
     * Created on the first onVerify and reused afterwards. onCodeSent and onCodeFailed dismiss it,
     * so they expect it to exist already.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Views must be bound before initListeners uses them. The presenter is created last, which
        // works because listeners reach it only on user actions.
        initViews();
        initListeners();
        initPresenter();
    }

    @Override
    protected String getTitleText(TextView tv_title) {
        return getString(R.string.register);
    }

    private void initViews() {
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        countDownButton = (CountDownTextView) findViewById(R.id.tv_send_verification);
        phoneInput = (EditText) findViewById(R.id.et_input_phone);
        registerButton = (TextView) findViewById(R.id.btn_register);
        verificationInput = (EditText) findViewById(R.id.et_input_verification);
        passwordInput = (EditText) findViewById(R.id.et_input_psd);
        recommendInput = (EditText) findViewById(R.id.et_input_recommend);
        sendCodeText = (TextView) findViewById(R.id.tv_send_txt);
        agreementCheckBox = (CheckBox) findViewById(R.id.cb_accept);
    }

    private void initListeners() {
        // The agreement starts accepted; submit still refuses if the user unticks it.
        agreementCheckBox.setChecked(true);
        String oriText = getString(R.string.login_agreement);
        SpannableStringBuilder style = new SpannableStringBuilder(oriText);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_grey));
        // The clickable span runs from index 6 to the end of the agreement string, so only that
        // tail opens the service agreement page in WebActivity, and the first six characters stay
        // plain text.
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.startWeb(RegisterActivity.this, "用户服务协议", ApiClient.localize("https://app.example/api/staticPages/serviceProtocol/index.html"));
            }
        }, 6, oriText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Greys out the same range as the link so the clickable part stands out.
        style.setSpan(span, 6, oriText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpan.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(style);

        sendCodeText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        // Stays disabled until the phone watcher sees a valid mobile number.
        sendCodeText.setEnabled(false);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks the whole trimmed field on every edit. The send text is enabled only
                // for a valid number, and it stays hidden while codeSent is true.
                boolean mobileNumber = AppUtils.isMobileNumber(phoneInput.getText().toString().trim());
                sendCodeText.setEnabled(mobileNumber);
                sendCodeText.setVisibility(codeSent ? View.GONE : View.VISIBLE);
                refreshRegisterButton();
            }
        });

        // Shared by the code and password fields; the phone watcher also refreshes the button on
        // its own.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshRegisterButton();
            }
        };

        verificationInput.addTextChangedListener(watcher);
        passwordInput.addTextChangedListener(watcher);

        // When the countdown ends, the countdown view is swapped back for the send text, now
        // labelled "send again", so another code can be requested.
        countDownButton.setCountDown(new CountDownTextView.OnCountDownFinishListener() {
            @Override
            public void onFinish2() {
                codeSent = false;
                sendCodeText.setText(R.string.login_send_verification_again);
                sendCodeText.setVisibility(View.VISIBLE);
                countDownButton.setVisibility(View.GONE);
            }
        });
    }

    private void initPresenter() {
        presenter = new RegisterPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                submit();
                break;
            case R.id.tv_send_txt:
                requestVerificationCode();
                break;
        }

    }

    /**
     * Only the selected state changes, as a visual cue; the button stays clickable, and submit
     * does the real checks.
     */
    private void refreshRegisterButton() {
        boolean inputComplete = isInputComplete();
        registerButton.setSelected(inputComplete);
    }

    /**
     * 是否输入完成
     */
    private boolean isInputComplete() {
        return !TextUtils.isEmpty(phoneInput.getText().toString().trim())
                && !TextUtils.isEmpty(verificationInput.getText().toString().trim())
                && !TextUtils.isEmpty(passwordInput.getText().toString().trim());
    }

    /**
     * Checks run in order: valid phone, non-empty code, non-empty password, password at least 6
     * characters, then agreement ticked. The first failure shows a toast and returns, so a
     * five-character password like "abc12" stops here. The referral number is optional and may be
     * empty.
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
        if (!agreementCheckBox.isChecked()) {
            ToastUtils.showToast(this, "同意用户服务协议", false);
            return;
        }
        String phone = phoneInput.getText().toString().trim();
        String recommend = recommendInput.getText().toString().trim();
        // Despite its name, this only disables the button and shows the in-progress label before
        // the presenter call.
        startLoginActivity();
        presenter.register(phone, code, psd, recommend);
    }

    private boolean checkPhone() {
        String phone = phoneInput.getText().toString().trim();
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
        if (checkPhone()) {
            // "register" is the code purpose, and it is also passed to the presenter below;
            // onVerify receives the image code the user entered.
            imageVerifyDialog = new VerifyCodeDialog(this, phoneInput.getText().toString().trim(), "register");
            imageVerifyDialog.setOnVerifyListener(new VerifyCodeDialog.OnVerifyListener() {
                @Override
                public void onVerify(String code) {
                    // Set before the request so phone edits made during the request keep the send
                    // text hidden.
                    codeSent = true;
                    String phone = phoneInput.getText().toString().trim();
                    // The dialog cannot be cancelled, so the user waits for onCodeSent or
                    // onCodeFailed.
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog.Builder(RegisterActivity.this)
                                .setCancelable(false).create();
                    }
                    loadingDialog.show();
                    presenter.requestRegisterCode(phone, "register", code);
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

    public void startLoginActivity() {
        registerButton.setEnabled(false);

        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.login_register)).append(getString(R.string.statue_now));

        registerButton.setText(builder.toString());
    }

    public void resetRegisterButton() {
        registerButton.setEnabled(true);
        registerButton.setText(R.string.login_register);
    }

    @Override
    public void onRegisterSuccess() {
        ToastUtils.showToast(this, R.string.register_suc, false);
        resetRegisterButton();
        // Closes the screen once registration succeeds.
        finish();
    }

    @Override
    public void onRegisterFailed(String msg) {
        resetRegisterButton();
        ToastUtils.showToast(this, TextUtils.isEmpty(msg) ? getString(R.string.register_fail) : msg, false);
    }

    @Override
    public void onCodeSent() {
        // Shows the countdown in place of the send text and starts it; the send text returns only
        // through the countdown's finish listener.
        countDownButton.setVisibility(View.VISIBLE);
        sendCodeText.setVisibility(View.GONE);
        countDownButton.startCountDown();
        loadingDialog.dismiss();
        if (imageVerifyDialog != null && imageVerifyDialog.isShowing()) imageVerifyDialog.dismiss();
    }

    @Override
    public void onCodeFailed(String msg) {
        // Restores the send text as "send again" so the user can retry. The server message is
        // shown if present, and a default otherwise.
        codeSent = false;
        loadingDialog.dismiss();
        countDownButton.setVisibility(View.GONE);
        sendCodeText.setVisibility(View.VISIBLE);
        sendCodeText.setText(R.string.login_send_verification_again);
        ToastUtils.showToast(this, TextUtils.isEmpty(msg) ? getString(R.string.login_verification_code_fail) : msg, false);
        // Loads a new image code if the dialog is still open, since the old one is not reused for
        // a retry.
        if (imageVerifyDialog != null && imageVerifyDialog.isShowing()) imageVerifyDialog.refreshCode();
    }
}
