/*
 * Builds JSON request bodies for account HTTP calls and returns them as RxJava Flowables. These
 * calls cover verification codes, login, registration, password reset and update, manager lookup
 * and user-info sync. Each method fills a HashMap, turns it into a RequestBody with the inherited
 * buildJsonBody, and gets ApiService from the ApiClient singleton. It then applies subscribeOn
 * with the io scheduler, so the call runs off the subscriber's thread, and the caller picks the
 * observing thread. Several methods read a business key and type, or the token, from the AppPrefs
 * singleton at the moment they are called, so those values must already be stored for the request
 * to carry them.
 */
package com.rallevel.partner.ui.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.rallevel.partner.http.ApiClient;
import com.rallevel.partner.ui.mvp.ApiService;
import com.rallevel.partner.ui.mvp.BaseRequest;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.util.AppPrefs;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Relies on BaseRequest for the context field and for buildJsonBody.
 */
public class AccountModel extends BaseRequest<Object> {
    public AccountModel(Context context) {
        super(context);
    }

    /**
     * Sends the phone as "mobile", the code purpose as "verifyType" and the image code the user
     * typed, through the endpoint that takes no token argument.
     */
    public Flowable<HttpResponse<VerCodeBean>> requestVerifyCode(String phone, String businessType, String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("verifyType", businessType);
        params.put("imageVerifyCode", code);
        RequestBody require = buildJsonBody(params);
        // subscribeOn only moves the subscription, and so the network call, onto the io scheduler;
        // nothing happens until a subscriber arrives.
        return ApiClient.getInstance(context).createService(ApiService.class).sendCodeNoToken(require).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * isPsd picks the login mode: the password argument is sent as "password" when true, and as
     * "verificationCode" when false.
     */
    public Flowable<HttpResponse<LoginBean>> login(String phone, String password, boolean isPsd) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobiletel", phone);
        params.put("deviceType", "android");
        // Sent as a string; it is empty when the package lookup in getAppVersion fails.
        params.put("versionCode", getAppVersion(context));
        if (isPsd) {
            params.put("password", password);
        } else {
            // Code login also sends the business key and type stored in AppPrefs, read now, so
            // they must match the code that was sent earlier.
            AppPrefs prefs = AppPrefs.getInstance();
            String businessKey = prefs.getBusinessKey();
            String businessType = prefs.getBusinessType();
            params.put("verificationCode", password);
            params.put("businessKey", businessKey);
            params.put("businessType", businessType);
        }
        RequestBody require = buildJsonBody(params);
        return ApiClient.getInstance(context).createService(ApiService.class).login(require).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Builds the same body and hits the same endpoint as requestVerifyCode; the value named
     * businessKey is sent as "verifyType".
     */
    public Flowable<HttpResponse<VerCodeBean>> requestSmsCode(String phone, String businessKey, String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("verifyType", businessKey);
        params.put("imageVerifyCode", code);
        RequestBody require = buildJsonBody(params);
        return ApiClient.getInstance(context).createService(ApiService.class).sendCodeNoToken(require).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Uses the register-specific key and type from AppPrefs, not the login ones. recommend goes
     * out as "managerNo" even when empty, because the screen passes an empty string when nothing
     * was typed.
     */
    public Flowable<HttpResponse<LoginBean>> registerWithManager(String phone, String code, String psd, String recommend) {
        Map<String, Object> params = new HashMap<>();
        AppPrefs prefs = AppPrefs.getInstance();
        String businessKey = prefs.getRegisterBusinessKey();
        String businessType = prefs.getRegisterBusinessType();
        params.put("mobiletel", phone);
        params.put("verificationCode", code);
        params.put("password", psd);
        params.put("businessKey", businessKey);
        params.put("businessType", businessType);
        params.put("managerNo", recommend);
        RequestBody require = buildJsonBody(params);
        return ApiClient.getInstance(context).createService(ApiService.class).register(require).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Same body as updatePassword, but posted to updatePwd without a token, so it needs no
     * logged-in session.
     */
    public Flowable<HttpResponse<Object>> resetPassword(String phone, String code, String psd) {
        Map<String, Object> params = new HashMap<>();
        AppPrefs prefs = AppPrefs.getInstance();
        String businessKey = prefs.getResetBusinessKey();
        String businessType = prefs.getResetBusinessType();
        params.put("mobiletel", phone);
        params.put("verificationCode", code);
        params.put("password", psd);
        params.put("businessKey", businessKey);
        params.put("businessType", businessType);
        RequestBody require = buildJsonBody(params);
        return ApiClient.getInstance(context).createService(ApiService.class).updatePwd(require).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Builds exactly the same request as requestSmsCode.
     */
    public Flowable<HttpResponse<VerCodeBean>> requestImageCode(String phone, String businessKey, String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("verifyType", businessKey);
        params.put("imageVerifyCode", code);
        RequestBody require = buildJsonBody(params);
        return ApiClient.getInstance(context).createService(ApiService.class).sendCodeNoToken(require).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Same body as resetPassword, but posted to updateLogMM with the current token from AppPrefs.
     */
    public Flowable<HttpResponse<Object>> updatePassword(String phone, String code, String psd) {
        Map<String, Object> params = new HashMap<>();
        AppPrefs prefs = AppPrefs.getInstance();
        String businessKey = prefs.getResetBusinessKey();
        String businessType = prefs.getResetBusinessType();
        params.put("mobiletel", phone);
        params.put("verificationCode", code);
        params.put("password", psd);
        params.put("businessKey", businessKey);
        params.put("businessType", businessType);
        RequestBody require = buildJsonBody(params);
        return ApiClient.getInstance(context).createService(ApiService.class).updateLogMM(AppPrefs.getInstance().getToken(), require).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Same body as requestVerifyCode, but sent through sendCodeByToken with the stored token.
     */
    public Flowable<HttpResponse<VerCodeBean>> requestVerifyCodeWithToken(String phone, String businessType, String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("verifyType", businessType);
        params.put("imageVerifyCode", code);
        RequestBody require = buildJsonBody(params);
        return ApiClient.getInstance(context).createService(ApiService.class).sendCodeByToken(AppPrefs.getInstance().getToken(), require).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * managerNo is passed to the API as its own argument, and only userId goes in the JSON body.
     */
    public Flowable<HttpResponse<ManagerBean>> getManagerInfo(String managerNo, String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        RequestBody require = buildJsonBody(params);
        return ApiClient.getInstance(context).createService(ApiService.class).getManagerInfoByPartnerId(managerNo, require).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * The body is an empty map, so the stored token is the only identifying input.
     */
    public Flowable<HttpResponse<LoginBean>> getUserInfo() {
        Map<String, Object> params = new HashMap<>();
        RequestBody require = buildJsonBody(params);
        return ApiClient.getInstance(context).createService(ApiService.class).synchronizeUserInfo(AppPrefs.getInstance().getToken(), require).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Returns the installed versionCode as a decimal string, so 42 becomes "42". If the package
     * lookup throws NameNotFoundException, it prints the stack trace and returns "".
     */
    public String getAppVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        String version = "";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = "" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
