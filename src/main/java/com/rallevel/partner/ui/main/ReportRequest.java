/*
 * Sends report data to the server through RxModel's request helper, attaching the token read from
 * AppPrefs at the time of each call. fetchString posts a customer entry and turns the response
 * into a string result for its callback. submitReport posts a different map and passes the raw
 * response on.
 */
package com.rallevel.partner.ui.main;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.ui.presenter.ResponseCallback;
import com.rallevel.partner.ui.presenter.RxModel;
import com.rallevel.partner.ui.mvp.HttpResponse;

import io.reactivex.Flowable;
import okhttp3.RequestBody;

import java.util.HashMap;

/**
 * 申报请求任务
 */
public class ReportRequest extends RxModel {

    public ReportRequest(Context context) {
        super(context);
    }

    /**
     * @param reportParam 申报信息参数
     * @param callback    回调
     */
    public void fetchString(HashMap<String, Object> reportParam,
                            final ResponseCallback<String> callback) {
        // A response with null data goes to onSuccess with null, whatever its code. Otherwise code
        // "0001" gives onSuccess with the server message, and any other code gives onFailure with
        // that message. Throwables are not passed on, so callers get only the error text.
        request(buildRequest(reportParam), new ResponseCallback<HttpResponse<String>>() {
            @Override
            public void onSuccess(HttpResponse<String> t) {

                if (null == t.data) {
                    callback.onSuccess(null);
                } else {
                    if (TextUtils.equals(t.code, "0001")) {
                        callback.onSuccess(t.message);
                    } else {
                        callback.onFailure(null, t.message);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String err) {
                callback.onFailure(null, err);
            }
        });
    }

    /**
     * The map becomes a JSON body through toJsonBody and is sent with saveCustomerEntry.
     */
    private Flowable<HttpResponse<String>> buildRequest(HashMap<String, Object> params) {
        RequestBody requestBody = toJsonBody(params);
        AppPrefs pref = AppPrefs.getInstance();
        String token = pref.getToken();
        return getApiService().saveCustomerEntry(token, requestBody);
    }

    public void submitReport(HashMap<Object, Object> params, ResponseCallback<HttpResponse<Object>> callback) {
        String token = AppPrefs.getInstance().getToken();
        RequestBody requestBody = toJsonBody((Object) params);
        request(getApiService().recommendOtherHouseToCustomer(token, requestBody),
                callback);

    }
}
