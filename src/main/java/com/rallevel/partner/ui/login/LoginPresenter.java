/*
 * Runs the SMS-code login screen. requestVerCode asks AccountModel for a code and saves the
 * returned business key and type in AppPrefs. login submits mobile and code; on success it writes
 * the LoginBean fields to AppPrefs, starts a separate manager-info request, posts a LoginRequest
 * on EventBus and then tells the view. Each request goes through subscribe with a ResultCallback
 * whose onError logs the Throwable and hands the message to the view. The model exists from
 * construction until detach, which sets api to null, so no request method may be called after
 * detach.
 */
package com.rallevel.partner.ui.login;

import android.content.Context;

import com.rallevel.library.log.ErrorLogger;
import com.rallevel.partner.ui.mvp.BasePresenter;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.mvp.ResultCallback;
import com.rallevel.partner.util.AppPrefs;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenter extends BasePresenter<AccountContract.LoginView> {

    /**
     * Owned by this presenter; detach releases it and clears the reference.
     */
    private AccountModel api;

    public LoginPresenter(Context context, AccountContract.LoginView view) {
        super(context, view);
        api = new AccountModel(context);
    }

    /**
     * Calls the base detach first, then releases the model; the null check makes a second detach a
     * no-op instead of releasing twice.
     */
    @Override
    public void detach() {
        super.detach();
        if (api != null) {
            api.release();
            api = null;
        }
    }

    /**
     * Writes through the login-specific key and type setters, separate from the register and reset
     * setters used by the other presenters, so requesting a code here does not overwrite theirs.
     */
    void requestVerCode(String mobile, String code, String userToken) {
        subscribe(api.requestSmsCode(mobile, code, userToken),
                new ResultCallback<HttpResponse<VerCodeBean>>() {
                    @Override
                    public void onError(Throwable error, String message) {
                        ErrorLogger.logError(error);
                        view.onCodeFailed(message);
                    }

                    @Override
                    public void onSuccess(HttpResponse<VerCodeBean> response) {
                        VerCodeBean data = response.data;
                        // A response without data is reported through onCodeFailed.
                        if (data != null) {
                            AppPrefs prefs = AppPrefs.getInstance();
                            prefs.setBusinessKey(data.businessKey);
                            prefs.setBusinessType(data.businessType);
                            view.onCodeSent();
                        } else {
                            view.onCodeFailed(response.message);
                        }
                    }
                });
    }

    /**
     * auto is passed unchanged to AccountModel.login. On success the order is: store the session,
     * start loadManagerInfo, post the event, call onLoginSucceeded.
     */
    public void login(String mobile, String code, boolean auto) {
        subscribe(api.login(mobile, code, auto),
                new ResultCallback<HttpResponse<LoginBean>>() {
                    @Override
                    public void onError(Throwable error, String message) {
                        ErrorLogger.logError(error);
                        view.onLoginFailed(message);
                    }

                    @Override
                    public void onSuccess(HttpResponse<LoginBean> response) {
                        ErrorLogger.logInfo("LoginPresenter", "login onResponse:%s", response.message);
                        AppPrefs prefs = AppPrefs.getInstance();
                        LoginBean data = response.data;
                        // With no data the session in AppPrefs is left unchanged and none of the
                        // later steps run.
                        if (data == null) {
                            view.onLoginFailed(response.message);
                            return;
                        }
                        prefs.setLoginBean(data);
                        prefs.setUserId(data.userId);
                        prefs.setToken(data.token);
                        prefs.setTrueName(data.trueName);
                        prefs.setUserLevel(data.userLevel);

                        // Only starts the request; the view is notified below without waiting for
                        // its result.
                        loadManagerInfo(data.token, data.userId);

                        // Notify subscribers that the user is now logged in
                        LoginRequest request = new LoginRequest();
                        // The posted event carries the token, userId and userLevel from the
                        // response in these fields, and autoLogin is set to true on every post.
                        request.phone = data.token;
                        request.password = data.userId;
                        request.verificationCode = data.userLevel;
                        request.autoLogin = true;
                        EventBus.getDefault().post(request);

                        view.onLoginSucceeded();
                    }
                });
    }

    /**
     * Errors are only logged and never reach the view; on success response.data is stored as the
     * manager info without a null check.
     */
    private void loadManagerInfo(String phone, String password) {
        subscribe(api.getManagerInfo(phone, password), new ResultCallback<HttpResponse<ManagerBean>>() {
            @Override
            public void onError(Throwable error, String message) {
                ErrorLogger.logError(error);
            }

            @Override
            public void onSuccess(HttpResponse<ManagerBean> response) {
                ErrorLogger.logInfo("LoginPresenter", "manger info onResponse:%s", response.message);
                AppPrefs.getInstance().setManagerInfo(response.data);
            }
        });
    }

}
