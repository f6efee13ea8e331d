/*
 * Turns a parameter map into a JSON request body and returns the matching search request as a
 * Flowable that subscribes on the io scheduler. The presenter subscribes to it and gets the
 * result.
 */
package com.rallevel.partner.ui.main.shelf.search;

import android.content.Context;

import com.rallevel.partner.http.ApiClient;
import com.rallevel.partner.ui.main.house.BuildData;
import com.rallevel.partner.ui.main.shelf.ShelfNewData;
import com.rallevel.partner.ui.mvp.ApiService;
import com.rallevel.partner.ui.mvp.BaseRequest;
import com.rallevel.partner.ui.mvp.HttpResponse;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class ShelfSearchModel extends BaseRequest {

    public ShelfSearchModel(Context context) {
        super(context);
    }

    /**
     * The building search returns BuildData rows that the presenter passes on unchanged.
     */
    public Flowable<HttpResponse<List<BuildData>>> requestBuildings(HashMap<String, String> params) {
        RequestBody body = buildJsonBody(params);
        return ApiClient.getInstance(context)
                .createService(ApiService.class)
                .queryBuildByParam(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * The project search returns ShelfNewData, which the presenter turns into BuildData rows.
     */
    public Flowable<HttpResponse<ShelfNewData>> requestProjects(HashMap<String, String> params) {
        RequestBody body = buildJsonBody(params);
        return ApiClient.getInstance(context)
                .createService(ApiService.class)
                .queryFanglbAndDealProjectNewList(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }
}
