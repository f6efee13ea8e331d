/*
 * Ties one ApiRequest to a screen. onCreate wraps the subclass's createPresenter result in
 * Presenter, Presenter.request runs it and routes the reply to showData or showError, and
 * onDestroy releases it. The layout comes from getLayoutId through getSubContentLayout, and the
 * toolbar's right icon goes to initRightView.
 */
package com.rallevel.partner.ui.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.rallevel.partner.ui.base.BaseNetActivity;
import com.rallevel.partner.ui.presenter.ResponseCallback;

import io.reactivex.Flowable;

/**
 * A screen that shows the data T of one ApiRequest, on BaseNetActivity (toolbar title via
 * getTitleText, state layout). presenter.request(args) runs the ApiRequest with args: the data
 * goes to showData, a failure to showError (an expired login opens the login screen instead).
 */
public abstract class BaseMvpActivity<T> extends BaseNetActivity {
    protected Presenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created only after super.onCreate returns, so presenter is still null while
        // BaseNetActivity.onCreate runs; a subclass can call presenter.request once its own
        // super.onCreate has returned.
        presenter = new Presenter(createPresenter());
    }

    protected abstract int getLayoutId();

    protected abstract ApiRequest<T> createPresenter();

    @Override
    protected int getSubContentLayout() {
        return getLayoutId();
    }

    @Override
    public void configureRightIcon(ImageView rightIcon) {
        initRightView(rightIcon);
    }

    /**
     * The toolbar's right view.
     */
    protected void initRightView(View rightView) {
    }

    /**
     * A tap on the error layout.
     */
    @Override
    protected void onRetry() {
        // The retry tap goes to retry, which does nothing unless a subclass overrides it.
        retry();
    }

    protected void retry() {
    }

    public void showData(T data) {
    }

    public void showError(String msg) {
        // The default failure handling only hides the loading view; an override that calls super
        // keeps that.
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips release when onCreate never got as far as creating presenter.
        if (presenter != null) {
            presenter.api.release();
        }
    }

    /**
     * Runs the screen's ApiRequest and hands the result to the screen.
     */
    protected class Presenter {
        private final ApiRequest<T> api;

        Presenter(ApiRequest<T> api) {
            this.api = api;
        }

        public void request(Object... args) {
            // The call is built from args first and then handed, with the callback, to the
            // two-argument request that ApiRequest inherits from BaseRequest.
            Flowable<HttpResponse<T>> call = api.request(args);
            api.request(call, new ResponseCallback<HttpResponse<T>>() {
                @Override
                public void onSuccess(HttpResponse<T> response) {
                    // The content layout is shown before showData, so the subclass fills views
                    // that are already visible.
                    showContent();
                    showData(response.data);
                }

                @Override
                public void onFailure(Throwable e, String errorMsg) {
                    showContent();
                    // showError, and with it hideLoading, runs only when handleError returns true.
                    if (handleError(e, errorMsg)) {
                        showError(errorMsg);
                    }
                }
            });
        }
    }
}
