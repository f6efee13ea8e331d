/*
 * Loads pages of estates for a ReportView2 through EstateRepository and routes the result to the
 * view.
 */
package com.rallevel.partner.ui.report;

import android.content.Context;

import com.rallevel.library.log.Logger;
import com.rallevel.partner.ui.mvp.BasePresenter;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.mvp.ResultCallback;
import com.rallevel.partner.ui.mvp.Rows;
import com.rallevel.partner.ui.report.estate.EstateBean;

public class ReportPresenter extends BasePresenter<ReportContract.ReportView2> {

    private EstateRepository repository;

    public ReportPresenter(Context context, ReportContract.ReportView2 view) {
        super(context, view);
        repository = new EstateRepository(context);
    }

    /**
     * Hands the Flowable to the base class's subscribe with a callback: on failure it logs the
     * throwable and passes the error code, not a message, to showError; on success it passes
     * response.data to showEstates.
     */
    void loadEstates(int pageIndex, String keywords) {
        subscribe(repository.fetchEstates(pageIndex, keywords), new ResultCallback<HttpResponse<Rows<EstateBean>>>() {
            @Override
            public void onError(Throwable e, String code) {
                Logger.log(e);
                view.showError(code);
            }

            @Override
            public void onSuccess(HttpResponse<Rows<EstateBean>> response) {
                view.showEstates(response.data);
            }
        });
    }
}
