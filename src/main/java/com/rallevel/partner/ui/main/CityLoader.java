/*
 * Loads the city list, sorts it, and stores it both in a disk cache and in the shared CityManager.
 * Whatever the outcome (code "0001", another code or an error), a FlashConfig event is posted on
 * EventBus so subscribers waiting on the city step can continue.
 */
package com.rallevel.partner.ui.main;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rallevel.partner.http.ApiClient;
import com.rallevel.partner.ui.main.city.CityData;
import com.rallevel.partner.ui.main.flash.FlashConfig;
import com.rallevel.partner.ui.mvp.ApiService;
import com.rallevel.partner.ui.mvp.BaseRequest;
import com.rallevel.partner.util.DiskCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.RequestBody;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 城市加载
 */

public class CityLoader extends BaseRequest {

    public CityLoader(Context context) {
        super(context);
    }

    /**
     * The body is an empty JSON object built by the base class, and the response is handled on the
     * main thread.
     */
    public CityLoader loadCities() {
        RequestBody requestBody = buildJsonBody(new HashMap<String, Object>());
        ApiClient.getInstance(context).create(ApiService.class)
                .getCityList(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            if (TextUtils.equals(response.code, "0001")) {
                                List<CityData> cities = response.data;
                                // Sorting before caching puts the disk copy and the in-memory copy
                                // in the same order.
                                sortCities(cities);
                                DiskCache diskCache = new DiskCache(context, "city");
                                // Saved as a JSON string under "city_key" in the "city" cache.
                                diskCache.put("city_key", new Gson().toJson(cities));
                                /*** 保存到本地内存 ***/
                                CityManager.getInstance().setCities(cities);
                            }
                            // 通知城市加载完毕
                            EventBus.getDefault().post(new FlashConfig());
                        }, throwable -> {
                            EventBus.getDefault().post(new FlashConfig());
                        }
                );
        return this;
    }

    /**
     * Sorts in place with String.compareTo on citysimplespell, which compares character codes. So
     * "bj" comes before "sh", and upper-case "SH" comes before lower-case "bj".
     */
    private void sortCities(List<CityData> cities) {
        Collections.sort(cities, (t1, t2) ->
                t1.citysimplespell.compareTo(t2.citysimplespell));
    }
}
