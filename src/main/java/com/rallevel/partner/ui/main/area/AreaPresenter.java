/*
 * Fetches the counties of one city. It puts the city id into a request body, calls the county
 * query endpoint, and returns a Flowable that subscribes on the IO scheduler.
 */
package com.rallevel.partner.ui.main.area;

import android.content.Context;

import com.rallevel.partner.http.ApiClient;
import com.rallevel.partner.ui.mvp.ApiRequest;
import com.rallevel.partner.ui.mvp.ApiService;
import com.rallevel.partner.ui.mvp.HttpResponse;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

/**
 * 城区
 */
public class AreaPresenter extends ApiRequest<List<AreaData>> {
    public AreaPresenter(Context context) {
        super(context);
    }

    @Override
    public Flowable<HttpResponse<List<AreaData>>> request(Object... objAry) {

        HashMap<String, Object> params = new HashMap<>();
        // Only the first argument is read, as the city id; calling with an empty argument array
        // throws ArrayIndexOutOfBoundsException.
        params.put("cityid", objAry[0].toString());
        RequestBody requestBody = buildBody(params);
        return ApiClient.getInstance(context)
                .createService(ApiService.class)
                .queryAllCityCountyRegionVO(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }
}
