/*
 * Runs the registration screen, in the same shape as the login flow. requestRegisterCode asks
 * AccountModel for a verification code and saves its business key and type under the
 * register-specific AppPrefs setters. register submits mobile, code, token and a manager phone; on
 * success it stores the returned LoginBean as the session, starts the manager-info request, posts
 * a LoginRequest, tells the view and finally posts an IntegralRulesEvent with the point rules from
 * the response. Errors from any request are logged and, except for manager info, passed to the
 * view. The model lives until detach, which releases it and sets api to null.
 */
package com.rallevel.partner.ui.login;

import android.content.Context;

import com.rallevel.library.log.ErrorLogger;
import com.rallevel.partner.ui.mvp.BasePresenter;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.mvp.ResultCallback;
import com.rallevel.partner.util.AppPrefs;

import org.greenrobot.eventbus.EventBus;

public class RegisterPresenter extends BasePresenter<AccountContract.RegisterView> {

    /**
     * Owned by this presenter; detach releases it and clears the reference.
     */
    private AccountModel api;

    public RegisterPresenter(Context context, AccountContract.RegisterView view) {
        super(context, view);
        api = new AccountModel(context);
    }

    @Override
    public void detach() {
        // Base detach runs first; the null check lets detach be called again without a second
        // release.
        super.detach();
        if (api != null) {
            api.release();
            api = null;
        }
    }

    /**
     * The register key and type are stored apart from the login and reset ones, so each flow keeps
     * its own pending code.
     */
    void requestRegisterCode(String mobile, String code, String userToken) {
        subscribe(api.requestVerifyCode(mobile, code, userToken),
                new ResultCallback<HttpResponse<VerCodeBean>>() {
                    @Override
                    public void onError(Throwable error, String message) {
                        ErrorLogger.logError(error);
                        view.onCodeFailed(message);
                    }

                    @Override
                    public void onSuccess(HttpResponse<VerCodeBean> response) {
                        ErrorLogger.logInfo("RegisterPresenter", "getRegisterCode onResponse:%s", response.message);
                        VerCodeBean data = response.data;
                        // A response without data is reported through onCodeFailed.
                        if (data != null) {
                            AppPrefs prefs = AppPrefs.getInstance();
                            prefs.setRegisterBusinessKey(data.businessKey);
                            prefs.setRegisterBusinessType(data.businessType);
                            view.onCodeSent();
                        } else {
                            view.onCodeFailed(response.message);
                        }
                    }
                });
    }

    /**
     * managerPhone is forwarded to registerWithManager as given. The session is stored before any
     * event is posted, so subscribers that react to the LoginRequest find the new values in
     * AppPrefs.
     */
    void register(String mobile, String code, String token, String managerPhone) {
        subscribe(api.registerWithManager(mobile, code, token, managerPhone),
                new ResultCallback<HttpResponse<LoginBean>>() {
                    @Override
                    public void onError(Throwable error, String message) {
                        ErrorLogger.logError(error);
                        view.onRegisterFailed(message);
                    }

                    @Override
                    public void onSuccess(HttpResponse<LoginBean> response) {
                        ErrorLogger.logInfo("RegisterPresenter", "register onResponse:%s", response.message);
                        AppPrefs prefs = AppPrefs.getInstance();
                        // Unlike the code callbacks above, this path reads data fields directly.
                        LoginBean data = response.data;
                        prefs.setLoginBean(data);
                        prefs.setUserId(data.userId);
                        prefs.setToken(data.token);
                        prefs.setTrueName(data.trueName);
                        prefs.setUserLevel(data.userLevel);

                        // Started here but not awaited; the view and events below go out before it
                        // completes.
                        loadManagerInfo(data.token, data.userId);

                        // Notify subscribers that the user is now logged in
                        LoginRequest request = new LoginRequest();
                        // Fields are filled from token, userId and userLevel, with autoLogin set
                        // to true.
                        request.phone = data.token;
                        request.password = data.userId;
                        request.verificationCode = data.userLevel;
                        request.autoLogin = true;
                        EventBus.getDefault().post(request);

                        // The view is told of success before the IntegralRulesEvent is posted, so
                        // screens that subscribe to it get the rules after the success callback.
                        view.onRegisterSuccess();
                        IntegralRulesEvent event = new IntegralRulesEvent();
                        event.basicPointRulesList = data.basicPointRulesList;
                        EventBus.getDefault().post(event);
                    }
                });
    }

    /**
     * Errors are only logged; on success whatever response.data holds is stored as manager info.
     */
    private void loadManagerInfo(String phone, String password) {
        subscribe(api.getManagerInfo(phone, password), new ResultCallback<HttpResponse<ManagerBean>>() {
            @Override
            public void onError(Throwable error, String message) {
                ErrorLogger.logError(error);
            }

            @Override
            public void onSuccess(HttpResponse<ManagerBean> response) {
                ErrorLogger.logInfo("RegisterPresenter", "manger info onResponse:%s", response.message);
                AppPrefs.getInstance().setManagerInfo(response.data);
            }
        });
    }

}
