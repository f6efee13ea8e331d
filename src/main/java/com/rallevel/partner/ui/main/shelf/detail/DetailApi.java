/*
 * Sends the shelf-detail request by wrapping the listing id in a JSON body and posting it through
 * the shared ApiClient's ApiService to getHouseEntrustInfo. It returns a Flowable that
 * DetailMvpPresenter subscribes to.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import android.content.Context;

import com.rallevel.partner.http.ApiClient;
import com.rallevel.partner.ui.mvp.ApiService;
import com.rallevel.partner.ui.mvp.BaseRequest;
import com.rallevel.partner.ui.mvp.HttpResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

import okhttp3.RequestBody;

public class DetailApi extends BaseRequest {

    public DetailApi(Context context) {
        super(context);
    }

    /**
     * 获取货架楼盘详情
     */
    public Flowable<HttpResponse<ShelfDetailBean>> requestShelfDetail(String id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);

        RequestBody json = buildJsonBody(params);
        // subscribeOn moves the network call onto RxJava's IO scheduler, so subscribing from the
        // main thread does not block it.
        return ApiClient.getInstance(context)
                .create(ApiService.class)
                .getHouseEntrustInfo(json)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }
}
