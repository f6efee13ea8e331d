/*
 * Subscribes to DetailApi's shelf-detail Flowable and hands the raw ShelfDetailBean, not a
 * DetailInfo, to DetailMvpView. detach releases and drops the DetailApi, so loadShelfDetail must
 * only be called before detach.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.library.log.ErrorLogger;
import com.rallevel.partner.ui.mvp.BasePresenter;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.mvp.ResultCallback;

public class DetailMvpPresenter extends BasePresenter<DetailMvpView> {

    private DetailApi detailApi;

    public DetailMvpPresenter(Context context, DetailMvpView detailView) {
        super(context, detailView);
        detailApi = new DetailApi(context);
    }

    @Override
    public void detach() {
        super.detach();
        if (detailApi != null) {
            detailApi.release();
            detailApi = null;
        }
    }

    public void loadShelfDetail(String id) {
        subscribe(
                detailApi.requestShelfDetail(id),
                new ResultCallback<HttpResponse<ShelfDetailBean>>() {
                    @Override
                    public void onError(Throwable error, String msg) {
                        // Transport errors are logged before their message is shown.
                        ErrorLogger.log(error);
                        view.showError(msg);
                    }

                    @Override
                    public void onSuccess(HttpResponse<ShelfDetailBean> data) {
                        // Null data shows the empty state regardless of code. Only "0001" with
                        // data shows the detail; any other code shows the server message as an
                        // error.
                        if (data.data == null) {
                            view.showEmpty();
                        } else {
                            if (TextUtils.equals(data.code, "0001")) {
                                view.showShelfDetail(data.data);
                            } else {
                                view.showError(data.message);
                            }
                        }
                    }
                }
        );
    }
}
