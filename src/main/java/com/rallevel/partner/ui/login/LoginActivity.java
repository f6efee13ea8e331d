/*
 * Login screen with two modes, SMS code and password, that share one input: passwordInput holds
 * either the password or the verification code, depending on passwordLogin. Clicks go through
 * onClick, which switches mode, toggles masking, sends a code or logs in. Network work goes to
 * LoginPresenter, which reports back through the LoginView callbacks. Sending a code first passes
 * an image-code dialog, then a loading dialog, then a countdown that offers a resend when it ends.
 * The screen closes with RESULT_OK after a successful login or when an auto-login LoginRequest
 * event arrives.
 */
package com.rallevel.partner.ui.login;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.library.util.DensityUtils;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.http.ApiClient;
import com.rallevel.partner.ui.WebActivity;
import com.rallevel.partner.ui.base.BaseTitleActivity;
import com.rallevel.partner.ui.report.ReportPlaceholderB;
import com.rallevel.partner.ui.weidget.CountDownTextView;
import com.rallevel.partner.ui.weidget.LoadingDialog;
import com.rallevel.partner.ui.weidget.dialog.VerifyCodeDialog;
import com.rallevel.partner.util.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录
 */
public class LoginActivity extends BaseTitleActivity implements View.OnClickListener, AccountContract.LoginView
{
    private EditText phoneInput, passwordInput;
    private TextView sendCodeText, loginButton, agreementText;
    private CountDownTextView countDownText;
    private View passwordSwitch, verificationSwitch, forgotPasswordText, passwordLayout;
    private ImageView passwordVisibleIcon;
    private CheckBox agreementCheckBox;
    private LoginPresenter presenter;

    /**
     * Holds the argument the next eye-icon tap passes to setPasswordVisible, not the current
     * display state, because setPasswordVisible(v) stores !v. Trace: entering password mode passes
     * !true, so the field is masked and this becomes true; the next tap passes true, which unmasks
     * and stores false.
     */
    private boolean passwordVisible = true;
    /**
     * True from the moment the image code is accepted until the countdown finishes or the code
     * request fails. While true, code mode keeps the send text hidden and the countdown shown.
     */
    private boolean codeSent;
    /**
     * False means code login. It decides which empty-input toast appears, the flag sent to
     * presenter.login, and whether the send-code text may show at all.
     */
    private boolean passwordLogin = false;

    private VerifyCodeDialog verificationDialog;
    /**
     * Total scroll applied to the root view while the keyboard is open; it is reset to 0 when the
     * keyboard closes.
     */
    private int scrollOffset = 0;
    private LoadingDialog loadingDialog;


    /**
     * Views must be looked up before listeners are attached to them; the presenter is created last
     * and is used only from click-driven paths.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        initListeners();
        initPresenter();
    }

    @Override
    protected void configureDividerView(View divider)
    {
        divider.setVisibility(View.GONE);
    }

    @Override
    protected void configureGapView(View gap)
    {
        gap.setVisibility(View.GONE);
    }

    private void initPresenter()
    {
        // Both constructor arguments receive this activity, which implements
        // AccountContract.LoginView.
        presenter = new LoginPresenter(this, this);
    }

    private void initViews()
    {
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        passwordSwitch = findViewById(R.id.tv_switch_psd_login);
        passwordLayout = findViewById(R.id.layout_psd_login);
        verificationSwitch = findViewById(R.id.tv_verification_login);
        phoneInput = (EditText) findViewById(R.id.et_input_phone);
        passwordInput = (EditText) findViewById(R.id.et_input_psd);
        passwordVisibleIcon = (ImageView) findViewById(R.id.iv_psd_visible);
        countDownText = (CountDownTextView) findViewById(R.id.tv_send_verification);
        forgotPasswordText = findViewById(R.id.tv_find_psd);
        loginButton = (TextView) findViewById(R.id.btn_login);
        sendCodeText = (TextView) findViewById(R.id.tv_send_txt);
        agreementCheckBox = (CheckBox) findViewById(R.id.cb_accept);
    }

    private void initListeners()
    {
        // The box starts checked, so login passes the agreement check unless the user unticks it.
        agreementCheckBox.setChecked(true);
        String agreementContent = getString(R.string.login_agreement);
        SpannableStringBuilder style = new SpannableStringBuilder(agreementContent);
        // The characters from index 6 to the end become a link to the service agreement page and
        // are drawn grey, while the first six characters stay plain. The string must be at least 6
        // characters long, or setSpan throws.
        style.setSpan(new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                WebActivity.startWeb(LoginActivity.this,
                        "用户服务协议",
                        ApiClient.localize("https://partner-app.example/api/staticPages/serviceProtocol/index.html"));
            }
        }, 6, agreementContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int color = getResources().getColor(R.color.color_grey);
        style.setSpan(new ForegroundColorSpan(color), 6, agreementContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(style);

        passwordSwitch.setOnClickListener(this);
        verificationSwitch.setOnClickListener(this);
        passwordVisibleIcon.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        phoneInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // On every phone edit, the login button highlight is refreshed first, then sending
                // is enabled only for a valid mobile number.
                refreshLoginButton();
                boolean validPhone = AppUtils.isMobileNumber(phoneInput.getText().toString().trim());
                sendCodeText.setEnabled(validPhone);
                // In password mode the send text is always hidden; in code mode it hides while a
                // code is counting down.
                if (passwordLogin) sendCodeText.setVisibility(View.GONE);
                else sendCodeText.setVisibility(codeSent ? View.GONE : View.VISIBLE);
            }
        });
        countDownText.setCountDown(new CountDownTextView.OnCountDownFinishListener()
        {
            @Override
            public void onFinish2()
            {
                // When the countdown ends, sending is allowed again: the send text returns with
                // resend wording and the countdown view hides.
                codeSent = false;
                sendCodeText.setText(R.string.login_send_verification_again);
                sendCodeText.setVisibility(View.VISIBLE);
                countDownText.setVisibility(View.GONE);
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                refreshLoginButton();
            }
        });

        // The first child of the content frame is the layout set by setContentView, and that view
        // is the one scrolled above the keyboard.
        View rootView = ((FrameLayout) findViewById(android.R.id.content)).getChildAt(0);
        adjustForKeyboard(rootView, loginButton);
        EventBus.getDefault().register(this);
        // Starts disabled because the phone field is empty; the phone watcher enables it once the
        // number is valid.
        sendCodeText.setEnabled(false);
    }

    /**
     * Marks the button as selected, not enabled, when the phone is a valid mobile number and the
     * trimmed password or code is non-empty. login() repeats these checks on click.
     */
    private void refreshLoginButton()
    {
        String phone = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        boolean isEnable = AppUtils.isMobileNumber(phone) && !TextUtils.isEmpty(password);
        loginButton.setSelected(isEnable);
    }

    // Scrolls the root view so the target stays above the soft keyboard
    private void adjustForKeyboard(final View rootView, final View targetView)
    {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                // Height hidden below the visible frame. More than 150 px is taken to mean the
                // keyboard is open.
                int heightDiff = rootView.getRootView().getHeight() - rect.bottom;
                if (heightDiff > 150)
                {
                    int[] location = new int[2];
                    targetView.getLocationInWindow(location);
                    // Example: target top 1500, height 100, 20 dp = 60 px and visible bottom 1200
                    // give 460, so the root scrolls by 460. On the next layout pass the target's
                    // window position already reflects that scroll, so this adds about 0 and the
                    // total holds.
                    int neededOffset = location[1] + targetView.getHeight() + DensityUtils.dp2px(getBaseContext(), 20.0F) - rect.bottom;
                    scrollOffset += neededOffset;
                } else
                {
                    // Keyboard closed, so the root returns to its unscrolled position.
                    scrollOffset = 0;
                }
                rootView.scrollTo(0, scrollOffset);
            }
        });
    }

    @Override
    public int getNavigationIcon()
    {
        return R.drawable.ic_login_navigation;
    }

    @Override
    protected String getSubtitleText(TextView subtitle)
    {
        // Besides returning the subtitle text, this wires the subtitle to open RegisterActivity.
        subtitle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        return getString(R.string.login_register);
    }

    private void setPasswordVisible(boolean visible)
    {
        // true shows plain text with the ic_password_invisible icon, and false masks the text with
        // the ic_password_visible icon. The selection call then keeps the cursor at the end of the
        // text.
        passwordInput.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        passwordVisibleIcon.setImageResource(visible ? R.drawable.ic_password_invisible : R.drawable.ic_password_visible);
        passwordVisible = !visible;
        passwordInput.setSelection(passwordInput.getText().length());
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Entering password mode hides the code-only views, clears the shared input and
            // applies the mask state held in passwordVisible; on first entry that masks the field.
            case R.id.tv_switch_psd_login:
                passwordLogin = true;
                passwordSwitch.setVisibility(View.GONE);
                passwordLayout.setVisibility(View.VISIBLE);
                passwordVisibleIcon.setVisibility(View.VISIBLE);
                countDownText.setVisibility(View.GONE);
                sendCodeText.setVisibility(View.GONE);
                passwordInput.setHint(R.string.login_input_psd);
                passwordInput.setText("");
                setPasswordVisible(!passwordVisible);
                break;
            // Returning to code mode shows the send text or the countdown according to codeSent.
            // The shared input is cleared so a typed password is not submitted as a code.
            case R.id.tv_verification_login:
                passwordLogin = false;
                passwordLayout.setVisibility(View.GONE);
                passwordSwitch.setVisibility(View.VISIBLE);
                passwordVisibleIcon.setVisibility(View.GONE);
                sendCodeText.setVisibility(codeSent ? View.GONE : View.VISIBLE);
                countDownText.setVisibility(codeSent ? View.VISIBLE : View.GONE);
                passwordInput.setHint(R.string.login_input_verification);
                passwordInput.setText("");
                break;
            case R.id.iv_psd_visible:
                // Passing the stored value flips the display; see passwordVisible.
                setPasswordVisible(passwordVisible);
                break;
            case R.id.tv_find_psd:
                startActivity(new Intent(this, ResetPasswordActivity.class));
                break;
            case R.id.tv_send_txt:
                sendVerificationCode();
                break;
            case R.id.btn_login:
                login();
                break;
        }

    }

    /**
     * Checks run in order: phone, then a non-empty password or code, then the agreement box. Each
     * failure shows one toast and stops. When all pass, the button is locked with a progress label
     * before presenter.login runs, and the LoginView callbacks unlock it.
     */
    private void login()
    {
        if (!checkPhoneNumber()) return;
        final String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password))
        {
            ToastUtils.showToast(this, passwordLogin ? R.string.login_input_psd : R.string.login_input_verification, false);
        } else if (!agreementCheckBox.isChecked())
        {
            ToastUtils.showToast(this, "同意用户服务协议", false);
        } else
        {
            String phone = phoneInput.getText().toString().trim();
            startLoginActivity();
            presenter.login(phone, password, passwordLogin);
        }

    }

    /**
     * Shows at most one toast, the empty-phone message before the invalid-format one, and returns
     * true only for a non-empty, valid mobile number.
     */
    private boolean checkPhoneNumber()
    {
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone))
        {
            ToastUtils.showToast(this, R.string.login_input_phone, false);
        } else if (!AppUtils.isMobileNumber(phone))
        {
            ToastUtils.showToast(this, R.string.login_input_correct_number, false);
        }
        return !TextUtils.isEmpty(phone) && AppUtils.isMobileNumber(phone);
    }

    private void sendVerificationCode()
    {
        if (!checkPhoneNumber()) return;
        // The image-code dialog gets the phone number and the scene "login". The SMS request is
        // sent only when its listener fires with the entered image code.
        verificationDialog = new VerifyCodeDialog(this, phoneInput.getText().toString().trim(), "login");
        verificationDialog.setOnVerifyListener(new VerifyCodeDialog.OnVerifyListener()
        {
            @Override
            public void onVerify(String imageCode)
            {
                // Set before the request so the phone watcher keeps the send text hidden;
                // onCodeFailed clears it again.
                codeSent = true;
                // Built once and reused. It is not cancelable, so it stays until onCodeSent or
                // onCodeFailed dismisses it.
                if (loadingDialog == null)
                    loadingDialog = new LoadingDialog.Builder(LoginActivity.this).setCancelable(false).create();
                loadingDialog.show();
                String phone = phoneInput.getText().toString().trim();
                presenter.requestVerCode(phone, "login", imageCode);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginRequest loginRequest)
    {
        // Only auto-login requests close this screen; other LoginRequest events are ignored here.
        if (loginRequest.autoLogin)
        {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Stops the countdown and removes the EventBus subscription made in initListeners, so
        // neither can call back into a destroyed activity.
        super.onDestroy();
        countDownText.cancelCountDown();
        EventBus.getDefault().unregister(this);
    }

    public void startLoginActivity()
    {
        // Locks the button and shows the login label with the status suffix while a request runs;
        // resetLoginButton undoes both.
        loginButton.setEnabled(false);
        String requestString = getString(R.string.login) + getString(R.string.statue_now);
        loginButton.setText(requestString);
    }

    public void resetLoginButton()
    {
        loginButton.setEnabled(true);
        loginButton.setText(R.string.login);
    }

    @Override
    public void onLoginSucceeded()
    {
        resetLoginButton();
        // Posts ReportPlaceholderB for other subscribers before finishing with RESULT_OK.
        EventBus.getDefault().post(new ReportPlaceholderB());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onLoginFailed(String msg)
    {
        resetLoginButton();
        // Falls back to the generic failure text when the presenter gives no message.
        ToastUtils.showToast(this, TextUtils.isEmpty(msg) ?
                getString(R.string.login_fail) : msg, false);
    }

    @Override
    public void onCodeSent()
    {
        countDownText.setVisibility(View.VISIBLE);
        sendCodeText.setVisibility(View.GONE);
        countDownText.startCountDown();
        // Relies on loadingDialog already existing; the image-code listener creates it before any
        // code request is made.
        loadingDialog.dismiss();
        ToastUtils.showToast(this, R.string.login_verification_code_suc, false);
        if (verificationDialog != null && verificationDialog.isShowing())
            verificationDialog.dismiss();
    }

    @Override
    public void onCodeFailed(String msg)
    {
        // Lets the user resend at once. If the image-code dialog is still open, it is given a new
        // image code.
        codeSent = false;
        loadingDialog.dismiss();
        countDownText.setVisibility(View.GONE);
        sendCodeText.setVisibility(View.VISIBLE);
        sendCodeText.setText(R.string.login_send_verification_again);
        ToastUtils.showToast(this, TextUtils.isEmpty(msg) ?
                getString(R.string.login_verification_code_fail) : msg, false);
        if (verificationDialog != null && verificationDialog.isShowing())
            verificationDialog.refreshCode();
    }
}
