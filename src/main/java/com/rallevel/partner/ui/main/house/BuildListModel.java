/*
 * Turns a level flag and a filter map into the matching building-hierarchy query, attaching the
 * stored token and a JSON body built from the map. The caller gets back a Flowable already set to
 * subscribe on the IO scheduler and chooses where to observe the results.
 */
package com.rallevel.partner.ui.main.house;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.partner.http.ApiClient;
import com.rallevel.partner.ui.mvp.ApiRequest;
import com.rallevel.partner.ui.mvp.ApiService;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.util.AppPrefs;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class BuildListModel extends ApiRequest<List<BuildData>> {

    public BuildListModel(Context context) {
        super(context);
    }

    // params[0] picks the level to query (estate, build, unit, floor or room), params[1] holds the filter map
    @Override
    public Flowable<HttpResponse<List<BuildData>>> request(Object... params) {
        String token = AppPrefs.getInstance().getToken();
        // params[1] must be a HashMap; any other map type fails this cast with a
        // ClassCastException.
        RequestBody body = buildJsonBody((HashMap<String, Object>) params[1]);
        ApiService service = ApiClient.getInstance(context)
                .create(ApiService.class);
        // The flag is matched exactly and case-sensitively against five literals; for example
        // "unit" selects queryAllUnitByParam.
        String flag = params[0].toString();
        if (TextUtils.equals(flag, "estate")) {
            return service.queryAllBuildByParam(token, body)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } else if (TextUtils.equals(flag, "build")) {
            return service.queryAllBlockByParam(token, body)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } else if (TextUtils.equals(flag, "unit")) {
            return service.queryAllUnitByParam(token, body)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } else if (TextUtils.equals(flag, "floor")) {
            return service.queryAllFloorByParam(token, body)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } else if (TextUtils.equals(flag, "room")) {
            return service.queryAllHouseByParam(token, body)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        }
        // Any other flag builds no request and returns null, so callers must check the result
        // before subscribing.
        return null;
    }
}
