/*
 * Collects a new payment password twice and sends it to the server once both entries match. When
 * the first PasswordLayout is complete, its value goes into firstPassword, that layout is cleared
 * and hidden, and the retry layout is shown. When the retry layout is complete, the finish button
 * is enabled. The button click compares the two values and, on a match, calls setPayPassword. A
 * successful request sets RESULT_OK and closes the screen, so the opening screen can record that a
 * payment password now exists.
 */
package com.rallevel.partner.ui.my;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevel.library.log.ErrorLogger;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.TemplateActivity;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.mvp.ResultCallback;
import com.rallevel.partner.ui.mvp.RxHttpUtil;
import com.rallevel.partner.ui.weidget.PasswordLayout;

/**
 * 设置支付密码页面
 */
public class PwdPayActivity extends TemplateActivity {

    /**
     * Value of the first entry, kept from the first layout's completion until the button click
     * compares it; it stays null until that completion fires.
     */
    private String firstPassword;

    @BindView(R.id.pwd_pay_pl)
    PasswordLayout pwdPayPl;
    @BindView(R.id.pwd_pay_retry_pl)
    PasswordLayout pwdPayRetryPl;
    @BindView(R.id.pwd_pay_ll)
    LinearLayout pwdPayLl;
    @BindView(R.id.pwd_pay_retry_ll)
    LinearLayout pwdPayRetryLl;
    @BindView(R.id.edit_pwd_complate)
    TextView editPwdComplate;

    @Override
    protected int getSubContentLayout() {
        return R.layout.activity_pwd_pay;
    }

    @Override
    protected String getTitleText(TextView tvTitle) {
        return getString(R.string.edit_pay_pwd);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        setupPasswordInputs();
    }

    private void setupPasswordInputs() {
        // Toggles the soft keyboard 200 ms after setup so it appears once the layout is on screen;
        // the null check skips the work if the binding's unbind has already cleared pwdPayPl.
        pwdPayPl.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pwdPayPl != null) {
                    InputMethodManager manager = (InputMethodManager) pwdPayPl.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 200);
        pwdPayPl.setInputCompleteListener(new PasswordLayout.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                firstPassword = pwdPayPl.getStrPassword();
                // Clearing the first layout after copying its value leaves firstPassword as the
                // only copy of the first entry.
                pwdPayPl.setContent("");
                pwdPayLl.setVisibility(View.GONE);
                pwdPayRetryLl.setVisibility(View.VISIBLE);
                // Focus moves to the retry layout's input so typing continues there without a tap.
                pwdPayRetryPl.getEditText().requestFocus();
            }
        });
        pwdPayRetryPl.setInputCompleteListener(new PasswordLayout.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                // The finish button is enabled only here, so the comparison in onViewClicked is
                // reached after the second entry is complete.
                editPwdComplate.setEnabled(true);
            }
        });
    }

    @OnClick(R.id.edit_pwd_complate)
    public void onViewClicked() {
        String secondPassword = pwdPayRetryPl.getStrPassword();
        // A mismatch only shows a toast; the retry input keeps its content and firstPassword is
        // unchanged, so the user can edit the second entry and tap again.
        if (firstPassword.equals(secondPassword)) {
            setPayPassword(secondPassword);
        } else {
            ToastUtils.showToast(context, "两次密码输入不一致，请重新输入。", false);
        }
    }

    /**
     * 设置支付密码
     */
    public void setPayPassword(String payPassword) {
        // The request is added to the composite disposable so it can be disposed with the screen;
        // the same value is passed for both password arguments of changePassword.
        getCompositeDisposable().add(RxHttpUtil.subscribe(
                new MyApi(this.context).changePassword(payPassword, payPassword),
                new ResultCallback<HttpResponse<String>>() {
                    @Override
                    public void onSuccess(HttpResponse<String> bean) {
                        ToastUtils.showToast(context, bean.data, false);
                        // RESULT_OK is what PwdSettingActivity checks for request code 201 to mark
                        // the account as having a payment password.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable throwable, String message) {
                        ErrorLogger.logError(throwable);
                        ToastUtils.showToast(context, message, false);
                    }
                }));
    }
}
