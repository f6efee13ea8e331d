package com.rallevel.partner.ui.main.house;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.partner.net.ApiClient;
import com.rallevel.partner.ui.mvp.ApiRequest;
import com.rallevel.partner.ui.mvp.ApiService;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.util.AppPrefs;

import io.reactivex.d_2;

import java.util.HashMap;
import java.util.List;

import okhttp3.ac;

public class BuildListModel extends ApiRequest<List<BuildData>> {

    public BuildListModel(Context context) {
        super(context);
    }

    // params[0] picks the level to query (estate, build, unit, floor or room), params[1] holds the filter map
    @Override
    public d_2<HttpResponse<List<BuildData>>> request(Object... params) {
        // The token is read on each call, so a changed login is picked up.
        String token = AppPrefs.getInstance().getToken();
        // params[1] must be a HashMap<String, Object>. Anything else fails this cast before the
        // flag is checked.
        ac body = buildJsonBody((HashMap<String, Object>) params[1]);
        ApiService service = ApiClient.getInstance(context)
                .create(ApiService.class);
        String flag = params[0].toString();
        // Flags must match exactly. An unknown flag returns null, so callers must pass one of the
        // five names.
        if (TextUtils.equals(flag, "estate")) {
            return service.queryAllBuildByParam(token, body)
                    .b(io.reactivex.g.a_2.a());
        } else if (TextUtils.equals(flag, "build")) {
            return service.queryAllBlockByParam(token, body)
                    .b(io.reactivex.g.a_2.a());
        } else if (TextUtils.equals(flag, "unit")) {
            return service.queryAllUnitByParam(token, body)
                    .b(io.reactivex.g.a_2.a());
        } else if (TextUtils.equals(flag, "floor")) {
            return service.queryAllFloorByParam(token, body)
                    .b(io.reactivex.g.a_2.a());
        } else if (TextUtils.equals(flag, "room")) {
            return service.queryAllHouseByParam(token, body)
                    .b(io.reactivex.g.a_2.a());
        }
        return null;
    }
}
