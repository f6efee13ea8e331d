/*
 * Builds request flows for the profile area. Most methods put parameters in a HashMap, turn it
 * into a JSON body with buildJsonBody, and pass it with the token stored in AppPrefs to an
 * ApiService endpoint. Each returns a Flowable subscribed on the IO scheduler; nothing is sent
 * until a caller subscribes. A new ApiService is created from ApiClient on every call.
 */
package com.rallevel.partner.ui.my;

import android.content.Context;

import com.rallevel.partner.http.ApiClient;
import com.rallevel.partner.ui.login.ManagerBean;
import com.rallevel.partner.ui.login.VerCodeBean;
import com.rallevel.partner.ui.main.version.VersionBean;
import com.rallevel.partner.ui.mvp.ApiService;
import com.rallevel.partner.ui.mvp.BaseRequest;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.mvp.Rows;
import com.rallevel.partner.ui.my.news.NewsBean;
import com.rallevel.partner.util.AppPrefs;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.RequestBody;

public class MyApi extends BaseRequest<Object> {

    public MyApi(Context context) {
        super(context);
    }

    /**
     * Despite its name, this calls the logout endpoint with an empty JSON object and the current
     * token.
     */
    public Flowable<HttpResponse<String>> getProfileStatus() {
        RequestBody body = buildJsonBody(new HashMap<String, Object>());
        return ApiClient.getClient(context).create(ApiService.class)
                .logout(AppPrefs.getInstance().getToken(),body)
                .subscribeOn(Schedulers.io());
    }

    /**
     * The caller's map is sent as the body unchanged.
     */
    public Flowable<HttpResponse<Void>> updateUserInfo(HashMap<String, Object> params) {
        RequestBody body = buildJsonBody(params);
        return ApiClient.getClient(context).create(ApiService.class)
                .updateUserInfo(AppPrefs.getInstance().getToken(),body)
                .subscribeOn(Schedulers.io());
    }

    /**
     * The userId comes from the stored login bean, so this needs a logged-in state.
     */
    public Flowable<HttpResponse<ManagerBean>> getManagerInfo(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", AppPrefs.getInstance().getLoginBean().userId);
        RequestBody body = buildJsonBody(params);
        return ApiClient.getClient(context).create(ApiService.class)
                .getManagerInfoByPartnerId(AppPrefs.getInstance().getToken(),body)
                .subscribeOn(Schedulers.io());
    }

    /**
     * The two arguments are sent as "newPsw" and "againPsw" to the setPayPsw endpoint, the same
     * endpoint resetPassword uses.
     */
    public Flowable<HttpResponse<String>> changePassword(String newPwd, String oldPwd) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("newPsw", newPwd);
        params.put("againPsw", oldPwd);
        RequestBody body = buildJsonBody(params);
        return ApiClient.getClient(context).create(ApiService.class)
                .setPayPsw(AppPrefs.getInstance().getToken(),body)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends the phone, verification type and image code as "mobile", "verifyType" and
     * "imageVerifyCode" to the token-authenticated SMS endpoint.
     */
    public Flowable<HttpResponse<VerCodeBean>> getVerifyCode(String phone, String type,String code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("verifyType", type);
        params.put("imageVerifyCode", code);
        RequestBody body = buildJsonBody(params);
        return ApiClient.getClient(context).create(ApiService.class)
                .sendCodeByToken(AppPrefs.getInstance().getToken(),body)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Like changePassword, but it also carries businessKey, businessType and smsCode to setPayPsw.
     */
    public Flowable<HttpResponse<String>> resetPassword(String businessKey, String businessType, String smsCode,
                                                   String newPwd, String rePwd) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("businessKey", businessKey);
        params.put("businessType", businessType);
        params.put("smsCode", smsCode);
        params.put("newPsw", newPwd);
        params.put("againPsw", rePwd);
        RequestBody body = buildJsonBody(params);
        return ApiClient.getClient(context).create(ApiService.class)
                .setPayPsw(AppPrefs.getInstance().getToken(),body)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Pages are fixed at 10 items. For example, page 3 asks for the third block of 10 messages for
     * the current userId.
     */
    public Flowable<HttpResponse<Rows<NewsBean>>> getNewsPage(int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", AppPrefs.getInstance().getLoginBean().userId);
        params.put("page", page);
        params.put("pageSize", 10);
        RequestBody body = buildJsonBody(params);
        return ApiClient.getClient(context).create(ApiService.class)
                .getBizMessage(AppPrefs.getInstance().getToken(),body)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Despite its name, this posts the userId to the setAllRead endpoint.
     */
    public Flowable<HttpResponse<Object>> getUserFlag() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", AppPrefs.getInstance().getLoginBean().userId);
        RequestBody body = buildJsonBody(params);
        return ApiClient.getClient(context).create(ApiService.class)
                .setAllRead(AppPrefs.getInstance().getToken(),body)
                .subscribeOn(Schedulers.io());
    }

    /**
     * This is the only request here without a token. It sends fixed "android" and "partner" values
     * next to the caller's versionCode.
     */
    public Flowable<HttpResponse<VersionBean>> checkVersion(int versionCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceType", "android");
        params.put("versionCode", versionCode);
        params.put("segment", "partner");
        RequestBody body = buildJsonBody(params);
        return ApiClient.getClient(context).create(ApiService.class)
                .queryLatestVersion(body)
                .subscribeOn(Schedulers.io());
    }

}
