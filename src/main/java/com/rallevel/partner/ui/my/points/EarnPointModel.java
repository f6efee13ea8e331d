/*
 * Posts the given parameters as a JSON body to the earn-points endpoint, together with the stored
 * token. It then unwraps the response envelope and hands the payload to the caller's callback.
 * Failures are forwarded unchanged.
 */
package com.rallevel.partner.ui.my.points;

import android.content.Context;

import com.rallevel.partner.ui.presenter.ResponseCallback;
import com.rallevel.partner.ui.presenter.RxModel;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.util.AppPrefs;

import io.reactivex.Flowable;

import java.util.HashMap;

import okhttp3.RequestBody;

public class EarnPointModel extends RxModel{

    public EarnPointModel(Context context) {
        super(context);
    }

    private Flowable<HttpResponse<EarnPointBean>> createEarnPointRequest(HashMap<String, Object> params) {
        RequestBody body = toJsonBody(params);
        return getApiService().getEarnPoints(AppPrefs.getInstance().getToken(), body);
    }

    public void loadEarnPoints(HashMap<String, Object> params, final ResponseCallback<EarnPointBean> callback){
        request(createEarnPointRequest(params), new ResponseCallback<HttpResponse<EarnPointBean>>() {
            @Override
            public void onFailure(Throwable t, String error) {
                callback.onFailure(t, error);
            }

            @Override
            public void onSuccess(HttpResponse<EarnPointBean> data) {
                // A missing payload is still reported as a success with null, so the caller
                // decides how to treat an empty result.
                if(data.data==null){
                    callback.onSuccess(null);
                }else{
                    callback.onSuccess(data.data);
                }
            }
        });
    }
}
