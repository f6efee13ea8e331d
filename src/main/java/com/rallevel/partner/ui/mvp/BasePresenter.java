/*
 * A presenter set up in one step: the constructor makes its own RxModel from the context and
 * attaches the view, subscribe sends every request through that model, and detach disposes of the
 * model before it detaches the view.
 */
package com.rallevel.partner.ui.mvp;

import android.content.Context;

import com.rallevel.partner.ui.presenter.RxModel;

import io.reactivex.Flowable;

/**
 * ui.presenter.BasePresenter with a context and the view given at construction. subscribe runs a
 * call through RxModel.request; detach drops the calls and the view.
 */
public class BasePresenter<V> extends com.rallevel.partner.ui.presenter.BasePresenter<V> {
    protected Context context;
    private final RxModel model;

    public BasePresenter(Context context, V view) {
        this.context = context;
        this.model = new RxModel(context);
        attachView(view);
    }

    protected <X extends HttpResponse> void subscribe(Flowable<X> flowable, ResultCallback<X> callback) {
        model.request(flowable, callback);
    }

    public void detach() {
        model.dispose();
        detachView();
    }
}
