/*
 * Builds profile-tab requests on top of RxModel. Each private method makes a JSON body, usually
 * holding the logged-in userId, adds the stored token, and returns an unsubscribed Flowable from
 * getApiService. Each public fetch method hands that Flowable and the caller's callback to
 * request. fetchIntegralLevel also unwraps the response, so its caller gets only the data.
 */
package com.rallevel.partner.ui.my;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.partner.ui.presenter.ResponseCallback;
import com.rallevel.partner.ui.presenter.RxModel;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.my.bankcard.AccountInfoBean;
import com.rallevel.partner.ui.my.integal.IntegralLevelInfo;
import com.rallevel.partner.util.AppPrefs;

import io.reactivex.Flowable;

import java.util.HashMap;

import okhttp3.RequestBody;

public class UserModel extends RxModel {


    public UserModel(Context context) {
        super(context);
    }

    /**
     * Despite its name, this builds the user-info request for the stored userId.
     */
    private Flowable<HttpResponse<UserInfoBean>> getDisposables() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", AppPrefs.getInstance().getLoginBean().userId);
        RequestBody body = toJsonBody(params);
        String token = AppPrefs.getInstance().getToken();
        return getApiService().getUserInfo(token, body);
    }

    public void fetchUserInfo(ResponseCallback<HttpResponse<UserInfoBean>> callback) {
        request(getDisposables(), callback);
    }

    /**
     * Request for the message count of the logged-in user.
     */
    private Flowable<HttpResponse<MsgNumBean>> requestMsgNum() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", AppPrefs.getInstance().getLoginBean().userId);
        RequestBody body = toJsonBody(params);
        String token = AppPrefs.getInstance().getToken();
        return getApiService().getMessageNum(token, body);
    }

    public void fetchMsgNum(ResponseCallback<HttpResponse<MsgNumBean>> callback) {

        request(requestMsgNum(), callback);
    }

    /**
     * Sends an empty JSON object, with only the token identifying the caller.
     */
    private Flowable<HttpResponse<AccountInfoBean>> requestAccountInfo() {
        RequestBody body = toJsonBody(new HashMap<String, Object>());
        String token = AppPrefs.getInstance().getToken();
        return getApiService().getPartnerAccountInfo(token, body);
    }

    public void fetchAccountInfo(ResponseCallback<HttpResponse<AccountInfoBean>> callback) {
        request(requestAccountInfo(), callback);
    }

    private Flowable<HttpResponse<IntegralLevelInfo>> requestIntegralLevel(String cityId) {
        HashMap<String, Object> params = new HashMap<>();
        // A null or empty cityId is left out, so the body is then an empty object.
        if(!TextUtils.isEmpty(cityId)){
            params.put("cityId", cityId);
        }
        RequestBody body = toJsonBody(params);
        String token = AppPrefs.getInstance().getToken();
        return getApiService().getMyLevelInfo(token, body);
    }

    /**
     * Wraps the caller's data-only callback in a callback for the full HttpResponse.
     */
    public void fetchIntegralLevel(String cityId, final ResponseCallback<IntegralLevelInfo> callback) {
        request(requestIntegralLevel(cityId), new ResponseCallback<HttpResponse<IntegralLevelInfo>>() {
            @Override
            public void onFailure(Throwable e, String msg) {
                // The throwable is dropped; the caller gets null and only the message.
                callback.onFailure(null,msg);
            }

            @Override
            public void onSuccess(HttpResponse<IntegralLevelInfo> response) {
                // Only the data field reaches the caller; the rest of the response is discarded.
                callback.onSuccess(response.data);
            }
        });
    }

}
