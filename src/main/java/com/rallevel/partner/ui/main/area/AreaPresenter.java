package com.rallevel.partner.ui.main.area;

import android.content.Context;

import com.rallevel.partner.http.ApiClient;
import com.rallevel.partner.ui.mvp.ApiRequest;
import com.rallevel.partner.ui.mvp.ApiService;
import com.rallevel.partner.ui.mvp.HttpResponse;

import io.reactivex.d_2;

import java.util.HashMap;
import java.util.List;

import okhttp3.ac;

/**
 * 城区
 */
public class AreaPresenter extends ApiRequest<List<AreaData>> {
    public AreaPresenter(Context context) {
        super(context);
    }

    @Override
    public d_2<HttpResponse<List<AreaData>>> request(Object... objAry) {

        HashMap<String, Object> params = new HashMap<>();
        // Sent as a string under "cityid" whatever its original type.
        params.put("cityid", objAry[0].toString());
        ac requestBody = buildBody(params);
        return ApiClient.getInstance(context)
                .createService(ApiService.class)
                .queryAllCityCountyRegionVO(requestBody)
                .b(io.reactivex.g.a_2.a());
    }
}
