/*
 * Keeps no state of its own: buildJsonBody and release only pass through to RxModel's toJsonBody
 * and dispose.
 */
package com.rallevel.partner.ui.mvp;

import android.content.Context;

import com.rallevel.partner.ui.presenter.RxModel;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * RxModel under the names the ui.mvp models use: buildJsonBody for toJsonBody, release for
 * dispose.
 */
public class BaseRequest<T> extends RxModel {
    public BaseRequest(Context context) {
        super(context);
    }

    public RequestBody buildJsonBody(Map<String, ?> params) {
        // The cast to Object makes the call bind to a toJsonBody that takes Object, not to any
        // form that takes a Map.
        return toJsonBody((Object) params);
    }

    public void release() {
        dispose();
    }
}
