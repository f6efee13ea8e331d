/*
 * Loads detail data for DetailPresenter and converts it to DetailInfo before passing it on. Each
 * public method builds a JSON body, runs the ApiService call through RxModel's request and adapts
 * the raw HttpResponse. Null data is reported as a successful null, code "0001" is converted, and
 * any other code becomes a failure carrying the server message.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.partner.ui.presenter.ResponseCallback;
import com.rallevel.partner.ui.presenter.RxModel;
import com.rallevel.partner.ui.mvp.HttpResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

import okhttp3.RequestBody;

public class DetailModel extends RxModel {

    public DetailModel(Context context) {
        super(context);
    }

    /**
     * Posts {"id": id} to the same getHouseEntrustInfo endpoint that DetailApi uses.
     */
    private Flowable<HttpResponse<ShelfDetailBean>> buildShelfRequest(String id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        RequestBody json = toJsonBody(params);
        return getApiService().getHouseEntrustInfo(json);
    }

    /**
     * 加载楼盘详情
     * @param id 楼盘ID
     */
    public void loadShelfDetail(String id, ResponseCallback<DetailInfo> callback) {
        request(buildShelfRequest(id), new ResponseCallback<HttpResponse<ShelfDetailBean>>() {
            @Override
            public void onSuccess(HttpResponse<ShelfDetailBean> result) {
                // The null-data check comes before the code check, so a response without data
                // counts as success with null whatever its code. DetailPresenter then only hides
                // loading.
                if (result.data == null) {
                    callback.onSuccess(null);
                    return;
                }

                if (TextUtils.equals(result.code, "0001")) {
                    DetailInfo info = DetailInfo.fromShelfDetail(result.data);
                    callback.onSuccess(info);
                } else {
                    // A non-success code carries no Throwable, so callers receive null as the
                    // first argument.
                    callback.onFailure(null, result.message);
                }
            }

            @Override
            public void onFailure(Throwable t, String message) {
                callback.onFailure(t, message);
            }
        });
    }

    /**
     * 获取楼盘新详情
     */
    public void loadProjectDetail(String projectId, String projectSource, ResponseCallback<DetailInfo> callback) {
        // Both values go into one JSON body. A null projectSource is still put into the map as a
        // key with a null value.
        HashMap<String, Object> params = new HashMap<>();
        params.put("projectId", projectId);
        params.put("projectSource", projectSource);
        RequestBody json = toJsonBody(params);

        request(
                getApiService().getProjectDetail(json),
                new ResponseCallback<HttpResponse<DetailNewData>>() {
                    @Override
                    public void onSuccess(HttpResponse<DetailNewData> result) {
                    if (result.data == null) {
                        callback.onSuccess(null);
                        return;
                    }

                    if (TextUtils.equals(result.code, "0001")) {
                        DetailInfo info = DetailInfo.fromDetailNewData(result.data);
                        callback.onSuccess(info);
                    } else {
                        callback.onFailure(null, result.message);
                    }
                    }

                    @Override
                    public void onFailure(Throwable t, String message) {
                    callback.onFailure(t, message);
                    }
                }
        );
    }
}
