/*
 * Backs the topic screen with two network calls made through RxModel. One records a view and
 * ignores the result; the other queries the topic's houses and passes the answer to the attached
 * view. Both go through api.request with callbacks, and detachView disposes api before running the
 * base detach.
 */
package com.rallevel.partner.ui.main.preferred;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rallevel.partner.ui.presenter.ResponseCallback;
import com.rallevel.partner.ui.presenter.RxModel;
import com.rallevel.partner.ui.mvp.HttpResponse;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PreferredPresenter extends PreferredContract.BasePreferredPresenter {
    private RxModel api;
    // 每页条数
    private final int pageSize = 15;

    public PreferredPresenter(Context context) {
        api = new RxModel(context.getApplicationContext());
    }

    @Override
    public void detachView() {
        api.dispose();
        super.detachView();
    }

    @Override
    public void recordView(String topicId) {
        // Both callbacks are empty, so a failed view record never reaches the user.
        Flowable o = api.getApiService().recordTopicView(topicId);
        api.request(o, new ResponseCallback<HttpResponse<Object>>() {
            @Override
            public void onSuccess(HttpResponse<Object> response) {
            }

            @Override
            public void onFailure(Throwable error, String content) {
            }
        });
    }

    @Override
    public void loadHouses(String topicId, final int page) {
        // Builds a JSON body such as {"id":…, "page":1, "pageSize":15}; the key order in the
        // output follows HashMap and is not fixed.
        Map<String, Object> params = new HashMap<>();
        params.put("id", topicId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(type, new Gson().toJson(params));
        Flowable o = api.getApiService().queryTopicHouses(body);
        api.request(o, new ResponseCallback<HttpResponse<PreferredDetailBean>>() {
            @Override
            public void onSuccess(HttpResponse<PreferredDetailBean> response) {
                // A response with no data counts as an error even when its code matches. Only code
                // "0001" with data reaches showDetail, and its third argument is page != 3.
                if (response.data == null) {
                    ((PreferredContract.PreferredView)view).showError(page, null, null);
                } else if (TextUtils.equals(response.code, "0001")) {
                    ((PreferredContract.PreferredView)view).showDetail(page, response.data, page != 3);
                } else {
                    ((PreferredContract.PreferredView)view).showError(page, null, null);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                ((PreferredContract.PreferredView)view).showError(page, error, content);
            }
        });
    }
}
