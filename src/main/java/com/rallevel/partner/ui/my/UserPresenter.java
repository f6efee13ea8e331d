/*
 * Turns UserModel results into UserInfoView calls. loadUserInfo also stores the profile and its
 * level in AppPrefs before the view sees them. Only a profile failure reaches the view; the count,
 * account and level loads ignore failures. detachView disposes the model's pending requests.
 */
package com.rallevel.partner.ui.my;

import android.content.Context;

import com.rallevel.partner.ui.presenter.ResponseCallback;
import com.rallevel.partner.ui.presenter.BasePresenter;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.my.bankcard.AccountInfoBean;
import com.rallevel.partner.ui.my.integal.IntegralLevelInfo;
import com.rallevel.partner.util.AppPrefs;

public class UserPresenter extends BasePresenter<UserInfoContract.UserInfoView> {

    /**
     * Created once per presenter; its subscriptions end in detachView.
     */
    private final UserModel model;

    public UserPresenter(Context context) {
        model = new UserModel(context);
    }

    public void loadUserInfo() {
        model.fetchUserInfo(new ResponseCallback<HttpResponse<UserInfoBean>>() {
            @Override
            public void onFailure(Throwable e, String msg) {
                view.showError(msg);
            }

            @Override
            public void onSuccess(HttpResponse<UserInfoBean> response) {
                UserInfoBean bean = response.data;
                // AppPrefs holds the new profile and level before the view is updated.
                AppPrefs.getInstance().setUserInfo(bean);
                AppPrefs.getInstance().setUserLevel(bean.userLevel);
                view.showUserInfo(bean);
            }
        });
    }

    public void loadMsgCount() {
        model.fetchMsgNum(new ResponseCallback<HttpResponse<MsgNumBean>>() {
            @Override
            public void onFailure(Throwable e, String msg) {

            }

            @Override
            public void onSuccess(HttpResponse<MsgNumBean> response) {
                // The count is the number field of the returned MsgNumBean.
                view.showMsgCount(response.data.number);
            }
        });
    }

    public void loadAccountInfo(){
        model.fetchAccountInfo(new ResponseCallback<HttpResponse<AccountInfoBean>>() {
            @Override
            public void onFailure(Throwable e, String msg) {

            }

            @Override
            public void onSuccess(HttpResponse<AccountInfoBean> response) {
                view.showAccountInfo(response.data);
            }
        });
    }

    public void loadIntegralLevel(String cityId){
        model.fetchIntegralLevel(cityId,new ResponseCallback<IntegralLevelInfo>() {
            @Override
            public void onFailure(Throwable e, String msg) {

            }

            @Override
            public void onSuccess(IntegralLevelInfo info) {
                view.showIntegralLevel(info);
            }
        });
    }

    /**
     * The base class detaches the view first, then the model's requests are disposed.
     */
    @Override
    public void detachView() {
        super.detachView();
        model.dispose();
    }
}
