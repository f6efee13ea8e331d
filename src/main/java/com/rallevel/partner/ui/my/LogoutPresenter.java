/*
 * Runs two requests from MyApi for the logout screen: saving profile fields, and logging out. Each
 * outcome goes to the matching success or failure callback on the view. Errors are logged through
 * ErrorLogger before the view is told.
 */
package com.rallevel.partner.ui.my;

import android.content.Context;

import com.rallevel.library.log.ErrorLogger;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.ui.mvp.BasePresenter;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.mvp.ResultCallback;

import java.util.HashMap;

/**
 * @description: 退出
 */

public class LogoutPresenter extends BasePresenter<LogoutContract.LogoutView> {

    /**
     * Request builder created from the presenter's context.
     */
    private MyApi api;

    public LogoutPresenter(Context context, LogoutContract.LogoutView view) {
        super(context, view);
        api = new MyApi(context);
    }

    /**
     * The params map is sent as the JSON body of the update call. The view receives only the
     * message on failure.
     */
    void saveUserInfo(HashMap<String, Object> params) {
        subscribe(api.updateUserInfo(params),new ResultCallback<HttpResponse<Void>>() {
            @Override
            public void onError(Throwable e,String msg) {
                ErrorLogger.logError(e);
                view.onSaveFailed(msg);
            }

            @Override
            public void onSuccess(HttpResponse<Void> response) {
                view.onSaveSuccess();
            }
        });
    }

    /**
     * Despite its name, this sends the logout request through api.getProfileStatus. On success it
     * shows a toast before calling onLogoutSuccess.
     */
    void getDisposables() {
        subscribe(api.getProfileStatus(),new ResultCallback<HttpResponse<String>>() {
            @Override
            public void onError(Throwable e,String msg) {
                ErrorLogger.logError(e);
                view.onLogoutFailed(msg);
            }

            @Override
            public void onSuccess(HttpResponse<String> response) {
                ToastUtils.showToast(context, "退出登录成功", false);
                view.onLogoutSuccess();
            }
        });
    }

}
