package com.rallevel.partner.ui.main.city;

import android.content.Context;

import com.rallevel.partner.http.ApiClient;
import com.rallevel.partner.ui.mvp.ApiRequest;
import com.rallevel.partner.ui.mvp.ApiService;
import com.rallevel.partner.ui.mvp.HttpResponse;

import io.reactivex.d_2;

import java.util.HashMap;
import java.util.List;

import okhttp3.ac;

public class CityListRequest extends ApiRequest<List<CityData>> {

	public CityListRequest(Context context) {
		super(context);
	}

	@Override
	public d_2<HttpResponse<List<CityData>>> request(Object... params) {
		HashMap<String, Object> bodyMap = new HashMap<>();
		bodyMap.put("cityname", null);
		// Only the first parameter is read. Callers must pass at least one argument. A null array
		// sends null.
		bodyMap.put("isOnlyHhrCity", params == null ? null : params[0]);
		ac requestBody = buildJsonBody(bodyMap);
		return ApiClient.getInstance(context)
				.create(ApiService.class)
				.queryAllCityByParam(requestBody)
				.b(io.reactivex.g.a_2.a());
	}
}
