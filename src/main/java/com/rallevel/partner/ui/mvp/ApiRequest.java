/*
 * Base for one screen's request: a subclass turns the screen's args into a Flowable call, and
 * buildBody gives it a JSON body through BaseRequest.buildJsonBody.
 */
package com.rallevel.partner.ui.mvp;

import android.content.Context;

import java.util.HashMap;

import io.reactivex.Flowable;
import okhttp3.RequestBody;

/**
 * One request of a ui.mvp.BaseMvpActivity screen: request(args) builds the call, and the screen
 * subscribes to it and shows the data.
 */
public abstract class ApiRequest<T> extends BaseRequest<T> {
    public ApiRequest(Context context) {
        super(context);
    }

    public RequestBody buildBody(HashMap<String, Object> params) {
        return buildJsonBody(params);
    }

    /**
     * Each subclass sets the meaning and count of args; BaseMvpActivity.Presenter.request passes
     * them through unchanged.
     */
    public abstract Flowable<HttpResponse<T>> request(Object... args);
}
