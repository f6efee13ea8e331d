/*
 * Fetches two lists from the server, the service values and the cities, and keeps a copy of each
 * in this single shared instance. Creating the instance starts one request for each list. Each
 * request posts an empty JSON object, runs on an IO thread and delivers its response on the main
 * thread. A response whose code equals "0001" replaces the stored list; any other code goes to the
 * callback's failure method. The load methods can be called again with a caller's own callback,
 * and they return this so calls can be chained.
 */
package com.rallevel.partner.ui.main;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rallevel.library.log.ErrorLogger;
import com.rallevel.partner.app.App;
import com.rallevel.partner.http.ApiClient;
import com.rallevel.partner.ui.main.city.CityData;
import com.rallevel.partner.ui.mvp.ApiService;
import com.rallevel.partner.ui.mvp.HttpResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 城市和房源来源加载器
 */
public class CityAndSerValueLoader {

    /**
     * Built eagerly when the class is first loaded, so both requests are sent at that moment and
     * App must already hold a context.
     */
    private static final CityAndSerValueLoader INSTANCE = new CityAndSerValueLoader();
    private List<CityData> cities;
    private List<SerValueData> serValues;

    /**
     * Private, so getInstance is the only way to reach the object. The lists are created before
     * the loads start because the response handlers write into them.
     */
    private CityAndSerValueLoader() {
        Context context = App.getInstance().getContext();
        serValues = new ArrayList<>();
        cities = new ArrayList<>();
        loadSerValues(context, serValueCallback);
        loadCities(context, cityCallback);
    }

    public static CityAndSerValueLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Posts "{}" to getSerValueList. On a "0001" response the stored list is refilled with the
     * returned entries and the callback gets the same list. A different code passes the server
     * message to onFailure, and a request error passes null.
     */
    public CityAndSerValueLoader loadSerValues(Context context, SerValueCallback callback) {
        HashMap<String, Object> param = new HashMap<>();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(param));
        ApiClient.getInstance(context).create(ApiService.class)
                .getSerValueList(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResponse<List<SerValueData>>>() {
                    @Override
                    public void accept(HttpResponse<List<SerValueData>> t) {
                        if (TextUtils.equals(t.code, "0001")) {
                            List<SerValueData> sers = t.data;
                            // Clearing first means a repeated successful load replaces the entries
                            // instead of appending a second copy of them.
                            serValues.clear();
                            serValues.addAll(sers);
                            if (null != callback) {
                                callback.onSerValuesLoaded(sers);
                            }
                        } else {
                            if (null != callback) {
                                callback.onFailure(t.message);
                            }
                        }
                        ErrorLogger.log("SerValueManager","collection value suc");
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ErrorLogger.log("SerValueManager","collection value fail %s",throwable.getMessage());
                        if (null != callback) {
                            // The throwable is only logged; the cast picks the String overload, so
                            // the callback gets null in place of a server message.
                            callback.onFailure((String) null);
                        }
                    }
                });
        return this;
    }

    /**
     * Same flow as loadSerValues, but against getCityList and filling the stored city list; unlike
     * that method, it writes no log lines.
     */
    public CityAndSerValueLoader loadCities(Context context, final CityCallback callback) {
        HashMap<String, Object> param = new HashMap<>();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(param));
        ApiClient.getInstance(context).create(ApiService.class)
                .getCityList(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResponse<List<CityData>>>() {

                    @Override
                    public void accept(HttpResponse<List<CityData>> t) {
                        if (TextUtils.equals(t.code, "0001")) {
                            List<CityData> cts = t.data;
                            cities.clear();
                            cities.addAll(cts);
                            if (null != callback) {
                                callback.onCitiesLoaded(cts);
                            }
                        } else {
                            if (null != callback) {
                                callback.onFailure(t.message);
                            }
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (null != callback) {
                            callback.onFailure((String) null);
                        }
                    }
                });
        return this;
    }

    private SerValueCallback serValueCallback;

    private CityCallback cityCallback;

    /**
     * Gets a successful service-value list, or onFailure with the server message, or null when the
     * request itself failed.
     */
    public interface SerValueCallback {
        void onSerValuesLoaded(List<SerValueData> values);

        void onFailure(String err);
    }

    public interface CityCallback {
        void onCitiesLoaded(List<CityData> cityData);

        void onFailure(String err);
    }
}
