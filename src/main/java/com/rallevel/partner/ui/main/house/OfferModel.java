/*
 * Sends two token-authenticated requests and reports their outcomes only through BuildListEvent
 * posts on the default EventBus, never through return values. loadBuildList posts the fetched
 * list, or an empty event on error. publishOffer posts an event with isResult set, so a subscriber
 * can tell publish outcomes apart from list loads. Both subscribe on the IO scheduler without
 * observeOn, so the consumers run and post from a background thread.
 */
package com.rallevel.partner.ui.main.house;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rallevel.library.log.ErrorLogger;
import com.rallevel.partner.http.ApiClient;
import com.rallevel.partner.ui.main.OfferParams;
import com.rallevel.partner.ui.mvp.ApiService;
import com.rallevel.partner.ui.mvp.BaseRequest;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.util.AppPrefs;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OfferModel extends BaseRequest {

    public OfferModel(Context context) {
        super(context);
    }

    public void loadBuildList(String cityId, String rewardType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cityId", cityId);
        params.put("rewardType", rewardType);
        // The body holds exactly the two keys put above.
        RequestBody body = buildJsonBody(params);
        String token = AppPrefs.getInstance().getToken();
        ApiClient.getInstance(context)
                .create(ApiService.class)
                .getBuildEntryRewardActions(token, body)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<HttpResponse<List<BuildData>>>() {
                    @Override
                    public void accept(HttpResponse<List<BuildData>> listHttpResponse) {
                        ErrorLogger.log("OfferModel", "accept");
                        List<BuildData> list = listHttpResponse.data;
                        // A response with null data posts nothing, so a subscriber waiting for the
                        // list receives no event in that case.
                        if (list != null) {
                            BuildListEvent event = new BuildListEvent();
                            event.buildList = list;
                            EventBus.getDefault().post(event);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ErrorLogger.log("OfferModel", "exception");
                        // On any error the event is posted with buildList null and isResult false;
                        // a subscriber can tell it from a successful load only by the null list.
                        BuildListEvent event = new BuildListEvent();
                        EventBus.getDefault().post(event);
                    }
                });
    }

    public void publishOffer(OfferParams params) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(params));
        String token = AppPrefs.getInstance().getToken();
        ApiClient.getInstance(context)
                .create(ApiService.class)
                .savePbuildEntry(token, body)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<HttpResponse<Object>>() {
                    @Override
                    public void accept(HttpResponse<Object> httpResponse) {
                        ErrorLogger.log("OfferModel", "publish suc");
                        // Only code "0001" counts as success; otherwise the server message is
                        // passed on as the failure text.
                        if (TextUtils.equals(httpResponse.code, "0001")) {
                            postResult(null, true);
                        } else {
                            postResult(httpResponse.message, false);
                        }
                    }}, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ErrorLogger.log("OfferModel", "publish fail %s", throwable.getMessage());
                        String msg = null;
                        // Only a socket timeout gets a fixed timeout message; every other error
                        // posts failure with a null message.
                        if (throwable instanceof SocketTimeoutException) {
                            msg = "网络超时，请稍后重试~";
                        }
                        postResult(msg, false);
                    }
                });
    }

    /**
     * Builds the outcome event; buildList stays null because this event reports a result, not a
     * list.
     */
    private void postResult(String msg, boolean success) {
        BuildListEvent event = new BuildListEvent();
        event.isResult = true;
        event.success = success;
        event.message = msg;
        EventBus.getDefault().post(event);
    }
}
