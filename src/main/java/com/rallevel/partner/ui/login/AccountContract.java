/*
 * Declares the callbacks that the login, registration and password-reset screens implement. Each
 * screen view extends VerCodeView for the result of sending a verification code, and BaseView
 * typed to its own presenter. Success and failure are reported separately, and failures carry an
 * optional message.
 */
package com.rallevel.partner.ui.login;

import com.rallevel.partner.ui.mvp.BaseView;

public interface AccountContract {
    interface LoginView extends VerCodeView, BaseView<LoginPresenter> {
        void onLoginSucceeded();

        void onLoginFailed(String msg);
    }

    interface VerCodeView {
        void onCodeSent();

        void onCodeFailed(String msg);
    }

    interface RegisterView extends VerCodeView, BaseView<RegisterPresenter> {
        void onRegisterSuccess();

        void onRegisterFailed(String msg);
    }

    interface ResetPasswordView extends VerCodeView, BaseView<ResetPresenter> {
        void onResetSuccess();

        void onResetFailed(String msg);
    }
}
