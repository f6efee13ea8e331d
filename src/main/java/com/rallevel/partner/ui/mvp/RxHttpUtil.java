/*
 * Static and stateless: no object here keeps the subscription, so the returned Disposable is the
 * caller's only handle on it.
 */
package com.rallevel.partner.ui.mvp;

import com.rallevel.partner.ui.presenter.RxModel;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

/**
 * Subscribes a call with the same code handling as RxModel.request and hands the subscription to
 * the caller, who disposes of it.
 */
public class RxHttpUtil {
    public static <V extends HttpResponse> Disposable subscribe(Flowable<V> flowable, ResultCallback<V> callback) {
        return RxModel.subscribe(flowable, callback);
    }
}
