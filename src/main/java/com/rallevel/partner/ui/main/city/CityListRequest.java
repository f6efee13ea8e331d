/*
 * Builds the query for the city list and returns it as a Flowable that is subscribed on the RxJava
 * io scheduler. The body is a map turned into JSON by buildJsonBody and sent through the
 * ApiService created from the shared ApiClient.
 */
package com.rallevel.partner.ui.main.city;

import android.content.Context;

import com.rallevel.partner.http.ApiClient;
import com.rallevel.partner.ui.mvp.ApiRequest;
import com.rallevel.partner.ui.mvp.ApiService;
import com.rallevel.partner.ui.mvp.HttpResponse;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class CityListRequest extends ApiRequest<List<CityData>> {

	public CityListRequest(Context context) {
		super(context);
	}

	@Override
	public Flowable<HttpResponse<List<CityData>>> request(Object... params) {
		HashMap<String, Object> bodyMap = new HashMap<>();
		bodyMap.put("cityname", null);
		// The first argument fills isOnlyHhrCity; SelectCityActivity passes the "extra" string
		// from its launching Intent here, and a null params array sends null.
		bodyMap.put("isOnlyHhrCity", params == null ? null : params[0]);
		RequestBody requestBody = buildJsonBody(bodyMap);
		return ApiClient.getInstance(context)
				.create(ApiService.class)
				.queryAllCityByParam(requestBody)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io());
	}
}
