/*
 * Runs the password-reset screen with two code requests and two submit calls. requestResetCode and
 * resendResetCode both store the returned business key and type under the reset-specific AppPrefs
 * setters, so the most recent successful code request wins. resetPassword and confirmReset submit
 * mobile, new password and a business key supplied by the caller, and report only success or
 * failure to the view. Errors are logged and their message passed on. The model is created in the
 * constructor and released in detach, after which api is null.
 */
package com.rallevel.partner.ui.login;

import android.content.Context;

import com.rallevel.library.log.ErrorLogger;
import com.rallevel.partner.ui.mvp.BasePresenter;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.mvp.ResultCallback;
import com.rallevel.partner.util.AppPrefs;

public class ResetPresenter extends BasePresenter<AccountContract.ResetPasswordView> {

    /**
     * Owned by this presenter; detach releases it and clears the reference.
     */
    private AccountModel api;

    public ResetPresenter(Context context, AccountContract.ResetPasswordView view) {
        super(context, view);
        api = new AccountModel(context);
    }

    @Override
    public void detach() {
        // Base detach runs first; the null check makes repeated detach calls harmless.
        super.detach();
        if (api != null) {
            api.release();
            api = null;
        }
    }

    /**
     * Uses requestImageCode; resendResetCode below handles the response the same way but calls
     * requestVerifyCodeWithToken.
     */
    void requestResetCode(String mobile, String code, String userToken) {
        subscribe(api.requestImageCode(mobile, code, userToken),
                new ResultCallback<HttpResponse<VerCodeBean>>() {
                    @Override
                    public void onError(Throwable error, String message) {
                        ErrorLogger.logError(error);
                        view.onCodeFailed(message);
                    }

                    @Override
                    public void onSuccess(HttpResponse<VerCodeBean> response) {
                        ErrorLogger.logInfo("ResetPresenter", "submit code onResponse:%s", response.message);
                        VerCodeBean data = response.data;
                        // Without data the view gets onCodeFailed, and the stored reset key stays
                        // as it was.
                        if (data != null) {
                            AppPrefs prefs = AppPrefs.getInstance();
                            prefs.setResetBusinessKey(data.businessKey);
                            prefs.setResetBusinessType(data.businessType);
                            view.onCodeSent();
                        } else {
                            view.onCodeFailed(response.message);
                        }
                    }
                });
    }

    /**
     * The body is typed Object and never read: any response that reaches onSuccess is reported as
     * a completed reset.
     */
    public void resetPassword(String mobile, String password, String businessKey) {
        subscribe(api.resetPassword(mobile, password, businessKey),
                new ResultCallback<HttpResponse<Object>>() {
                    @Override
                    public void onError(Throwable error, String message) {
                        ErrorLogger.logError(error);
                        view.onResetFailed(message);
                    }

                    @Override
                    public void onSuccess(HttpResponse<Object> response) {
                        ErrorLogger.logInfo("ResetPresenter", "submit onResponse:%s", response.message);
                        view.onResetSuccess();
                    }
                });
    }

    /**
     * Overwrites the same reset key and type as requestResetCode, so a key saved by an earlier
     * request is replaced once this one succeeds.
     */
    void resendResetCode(String mobile, String code, String userToken) {
        subscribe(api.requestVerifyCodeWithToken(mobile, code, userToken),
                new ResultCallback<HttpResponse<VerCodeBean>>() {
                    @Override
                    public void onError(Throwable error, String message) {
                        ErrorLogger.logError(error);
                        view.onCodeFailed(message);
                    }

                    @Override
                    public void onSuccess(HttpResponse<VerCodeBean> response) {
                        ErrorLogger.logInfo("ResetPresenter", "submit code onResponse:%s", response.message);
                        VerCodeBean data = response.data;
                        // A response without data leaves the previously stored reset key in place
                        // and reports onCodeFailed.
                        if (data != null) {
                            AppPrefs prefs = AppPrefs.getInstance();
                            prefs.setResetBusinessKey(data.businessKey);
                            prefs.setResetBusinessType(data.businessType);
                            view.onCodeSent();
                        } else {
                            view.onCodeFailed(response.message);
                        }
                    }
                });
    }

    /**
     * Same callbacks as resetPassword, but sends the request through updatePassword; the view
     * cannot tell the two calls apart.
     */
    public void confirmReset(String mobile, String password, String businessKey) {
        subscribe(api.updatePassword(mobile, password, businessKey),
                new ResultCallback<HttpResponse<Object>>() {
                    @Override
                    public void onError(Throwable error, String message) {
                        ErrorLogger.logError(error);
                        view.onResetFailed(message);
                    }

                    @Override
                    public void onSuccess(HttpResponse<Object> response) {
                        ErrorLogger.logInfo("ResetPresenter", "submit onResponse:%s", response.message);
                        view.onResetSuccess();
                    }
                });
    }

}
