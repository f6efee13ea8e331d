/*
 * Shows the user's data on the view: a UserModel fetches the user's info and unread-message count,
 * and each result goes to the view. A third request runs through MyApi; its success shows a
 * message and clears the user state. The model and the API are both built from the same context in
 * the constructor. Detaching releases the model after the base presenter has detached.
 */
package com.rallevel.partner.ui.my;

import android.content.Context;

import com.rallevel.partner.ui.mvp.BasePresenter;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.mvp.ResultCallback;

/**
 * Presenter of the older "my" tab (MyFragment): user info, unread count and logout.
 */
public class UserInfoPresenter extends BasePresenter<UserInfoContract.MyView> {

    private final UserModel model;
    private final MyApi api;

    public UserInfoPresenter(Context context, UserInfoContract.MyView view) {
        super(context, view);
        model = new UserModel(context);
        api = new MyApi(context);
    }

    @Override
    public void detach() {
        super.detach();
        model.dispose();
    }

    public void loadUserInfo() {
        // The view receives response.data as it is, and a failure reaches the view only as its
        // message string.
        model.fetchUserInfo(new ResultCallback<HttpResponse<UserInfoBean>>() {
            @Override
            public void onError(Throwable e, String msg) {
                view.showError(msg);
            }

            @Override
            public void onSuccess(HttpResponse<UserInfoBean> response) {
                view.showUserInfo(response.data);
            }
        });
    }

    public void loadUnreadCount() {
        // Failures are ignored here, so the view keeps whatever count it showed before.
        model.fetchMsgNum(new ResultCallback<HttpResponse<MsgNumBean>>() {
            @Override
            public void onError(Throwable e, String msg) {
            }

            @Override
            public void onSuccess(HttpResponse<MsgNumBean> response) {
                view.setUnreadCount(response.data.number);
            }
        });
    }

    /**
     * Sends the logout request; on success the view is told and clears the user.
     */
    public void logout() {
        // Unlike the two loads, this one runs through the base presenter's subscribe rather than
        // the model, with the api.getProfileStatus() call; the String data in its reply is never
        // read.
        subscribe(api.getProfileStatus(), new ResultCallback<HttpResponse<String>>() {
            @Override
            public void onError(Throwable e, String msg) {
                view.showError(msg);
            }

            @Override
            public void onSuccess(HttpResponse<String> response) {
                view.showMessage("退出登录成功");
                view.clearUserState();
            }
        });
    }
}
