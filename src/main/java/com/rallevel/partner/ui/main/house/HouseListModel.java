/*
 * Posts JSON-encoded search parameters for either the house list or the estate list through
 * RxModel's request helper, and reduces each HttpResponse to a single ResponseCallback outcome.
 * Both loaders follow the same rule. A null data field reports success with null, and this is
 * checked before the code. Code "0001" with data reports success with that data, and any other
 * code reports failure with the server message. Transport failures forward only the message, with
 * null in place of the throwable.
 */
package com.rallevel.partner.ui.main.house;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rallevel.partner.ui.presenter.ResponseCallback;
import com.rallevel.partner.ui.presenter.RxModel;
import com.rallevel.partner.ui.main.shelf.EstateListData;
import com.rallevel.partner.ui.main.shelf.EstateParams;
import com.rallevel.partner.ui.main.shelf.ShelfListData;
import com.rallevel.partner.ui.main.shelf.ShelfParams;
import com.rallevel.partner.ui.mvp.HttpResponse;

import io.reactivex.Flowable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HouseListModel extends RxModel {

    public HouseListModel(Context context) {
        super(context);
    }

    /**
     * 房屋列表
     */
    public void loadShelfList(ShelfParams params, final ResponseCallback<ShelfListData> callback) {
        request(buildShelfRequest(params), new ResponseCallback<HttpResponse<ShelfListData>>() {
            @Override
            public void onFailure(Throwable e, String msg) {
                // The Throwable is dropped; the caller receives null plus the message.
                callback.onFailure(null, msg);
            }

            @Override
            public void onSuccess(HttpResponse<ShelfListData> httpResponse) {
                if(httpResponse.data == null) {
                    callback.onSuccess(null);
                } else if(TextUtils.equals(httpResponse.code, "0001")){
                    callback.onSuccess(httpResponse.data);
                } else {
                    callback.onFailure(null, httpResponse.message);
                }
            }
        });
    }

    /**
     * 楼盘列表
     */
    public void loadEstateList(EstateParams params, ResponseCallback<EstateListData> callback) {
        request(buildEstateRequest(params), new ResponseCallback<HttpResponse<EstateListData>>() {
            @Override
            public void onFailure(Throwable throwable, String s) {
                callback.onFailure(null, s);
            }

            @Override
            public void onSuccess(HttpResponse<EstateListData> httpResponse) {
                if(httpResponse.data == null) {
                    callback.onSuccess(null);
                } else if(TextUtils.equals(httpResponse.code, "0001")){
                    callback.onSuccess(httpResponse.data);
                } else {
                    callback.onFailure(null, httpResponse.message);
                }
            }
        });
    }

    /**
     * Serializes the params object with a new Gson instance into a UTF-8 JSON body; under Gson's
     * defaults, null fields are left out.
     */
    private Flowable<HttpResponse<ShelfListData>> buildShelfRequest(ShelfParams params) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(params));

        return getApiService().queryHouseEntrustList(body);
    }

    /**
     * Uses the same encoding as buildShelfRequest, sent to the estate query endpoint instead.
     */
    private Flowable<HttpResponse<EstateListData>> buildEstateRequest(EstateParams params) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(params));

        return getApiService().queryFanglbAndDealProjectList(body);
    }

}
