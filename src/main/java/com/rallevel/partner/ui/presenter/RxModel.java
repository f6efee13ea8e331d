/*
 * Runs API calls as RxJava Flowables on the io scheduler and delivers the results on the Android
 * main thread, turning each HttpResponse into onSuccess or onFailure of a ResponseCallback. Code
 * "0001" is success, and any code other than "0001" or "0004" fails with a null throwable. Code
 * "0004" fails with LoginExpiredException and, while a token is stored, clears login info and
 * posts LoginRequest, LogoutEvent and NewsFlag(false). request keeps each subscription in a lazily
 * created CompositeDisposable so dispose can cancel them together; the static subscribe leaves
 * that to the caller. The class also caches the ApiService and builds JSON request bodies with
 * Gson.
 */
package com.rallevel.partner.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rallevel.library.log.ErrorLogger;
import com.rallevel.partner.http.ApiClient;
import com.rallevel.partner.ui.login.LoginRequest;
import com.rallevel.partner.ui.mvp.ApiService;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.my.LogoutEvent;
import com.rallevel.partner.ui.my.news.NewsFlag;
import com.rallevel.partner.util.AppPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class RxModel extends BaseModel {
    private ApiService model;
    private io.reactivex.disposables.CompositeDisposable disposables;

    public RxModel(Context context) {
        // Keeps the application context, so a model that outlives an Activity holds no reference
        // to it.
        this.context = context.getApplicationContext();
    }

    private io.reactivex.disposables.CompositeDisposable getDisposables() {
        // Created on demand. After dispose() sets it to null, the next request starts a fresh
        // container.
        if (disposables == null) disposables = new io.reactivex.disposables.CompositeDisposable();
        return disposables;
    }

    public <V extends HttpResponse> void request(Flowable<V> observable, final ResponseCallback<V> callback) {
        // With a null Flowable or callback, nothing is subscribed and no callback fires.
        if (observable == null || callback == null) return;
        getDisposables().add(subscribe(observable, callback));
    }

    /**
     * The code handling of request without the container: the caller keeps the subscription.
     */
    public static <V extends HttpResponse> Disposable subscribe(Flowable<V> observable, final ResponseCallback<V> callback) {
        Disposable disposable = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<V>() {
                    @Override
                    public void accept(V response) {
                        if (response == null) {
                            callback.onFailure(new RuntimeException("response data is empty"), null);
                        } else {
                            if (TextUtils.equals(response.code, "0001"))
                                callback.onSuccess(response);
                            else if (TextUtils.equals(response.code, "0004")) {   //登录失效
                                callback.onFailure(new LoginExpiredException(), response.message);
                                // Clearing and the three events happen only while a token is
                                // stored; the callback learns of the expiry either way.
                                if (!TextUtils.isEmpty(AppPrefs.getInstance().getToken())) {
                                    AppPrefs.getInstance().clearLoginInfo();
                                    EventBus.getDefault().post(new LoginRequest());
                                    EventBus.getDefault().post(new LogoutEvent());
                                    EventBus.getDefault().post(new NewsFlag(false));
                                }
                            } else
                                callback.onFailure(null, response.message);
                            // Logged for every non-null response, success included, after the
                            // callback has run.
                            ErrorLogger.log("RxBaseModel", "response accept：code=%s,msg=%s", response.code, response.message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        // Network and parse errors pass the throwable and its message, which may
                        // be null.
                        callback.onFailure(error, error.getMessage());
                    }
                });
        return disposable;
    }

    public void dispose() {
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    public ApiService getApiService() {
        // Created once from ApiClient and cached for later calls.
        if (model == null)
            model = ApiClient.getInstance(context).create(ApiService.class);
        return model;
    }

    /**
     * A HashMap argument binds to this overload. Both overloads serialize with a new Gson into a
     * UTF-8 JSON body.
     */
    public RequestBody toJsonBody(HashMap<String, Object> paramsMap)
    {
        String json = new Gson().toJson(paramsMap);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    public RequestBody toJsonBody(Object object)
    {
        String json = new Gson().toJson(object);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }
}
