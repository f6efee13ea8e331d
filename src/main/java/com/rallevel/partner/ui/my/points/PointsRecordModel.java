/*
 * Wraps two point requests, each sent with the stored token through the inherited request helper.
 * One fetches the sums per rule and sends an empty JSON body. The other fetches paged records and
 * sends the parameters the caller provides. Both unwrap the response envelope, report a null
 * payload as a success with null, and forward failures unchanged.
 */
package com.rallevel.partner.ui.my.points;

import android.content.Context;

import com.rallevel.partner.ui.presenter.ResponseCallback;
import com.rallevel.partner.ui.presenter.RxModel;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.util.AppPrefs;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class PointsRecordModel extends RxModel {

    public PointsRecordModel(Context context) {
        super(context);
    }

    /**
     * Builds the sums request. The body is an empty JSON object because no parameters are passed
     * here.
     */
    private Flowable<HttpResponse<List<PointsSumBean>>> getDisposables() {
        HashMap<String, Object> params = new HashMap<>();
        RequestBody body = toJsonBody(params);
        return getApiService().getPointsSum(AppPrefs.getInstance().getToken(), body);
    }

    private Flowable<HttpResponse<PointsRecordBean>> createRecordRequest(HashMap<String, Object> params) {
        RequestBody body = toJsonBody(params);
        return getApiService().getPointsRecords(AppPrefs.getInstance().getToken(), body);
    }

    /**
     * Delivers the list of per-rule sums, or null when the payload is missing.
     */
    public void loadPointsSum(final ResponseCallback<List<PointsSumBean>> callback){
        request(getDisposables(), new ResponseCallback<HttpResponse<List<PointsSumBean>>>() {
            @Override
            public void onFailure(Throwable t, String error) {
                callback.onFailure(t, error);
            }

            @Override
            public void onSuccess(HttpResponse<List<PointsSumBean>> data) {
                if(data.data==null){
                    callback.onSuccess(null);
                }else{
                    callback.onSuccess(data.data);
                }
            }
        });
    }

    /**
     * The params are sent as given; the presenter chooses the paging keys.
     */
    public void loadPointsRecords(HashMap<String, Object> params, final ResponseCallback<PointsRecordBean> callback){
        request(createRecordRequest(params), new ResponseCallback<HttpResponse<PointsRecordBean>>() {
            @Override
            public void onFailure(Throwable t, String error) {
                callback.onFailure(t, error);
            }

            @Override
            public void onSuccess(HttpResponse<PointsRecordBean> data) {
                // A missing payload is passed on as null rather than as a failure.
                if(data.data==null){
                    callback.onSuccess(null);
                }else{
                    callback.onSuccess(data.data);
                }
            }
        });
    }
}
