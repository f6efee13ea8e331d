/*
 * Sends a bank-card bind request for a BindCardView. The parameter map becomes a JSON body, which
 * is posted with the stored token, and the result reaches the view as onBindSuccess or showError.
 * A loading dialog covers the request and is dismissed on either outcome.
 */
package com.rallevel.partner.ui.my.bankcard;

import android.content.Context;

import com.rallevel.partner.ui.presenter.BasePresenter;
import com.rallevel.partner.ui.presenter.ResponseCallback;
import com.rallevel.partner.ui.presenter.RxModel;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.weidget.LoadingDialog;
import com.rallevel.partner.util.AppPrefs;

import io.reactivex.Flowable;

import java.util.HashMap;

import okhttp3.RequestBody;

public class BindCardPresenter extends BasePresenter<BindCardView> {

    /**
     * Read once when the presenter is built, so a token saved later is not seen by this instance.
     */
    private final String token = AppPrefs.getInstance().getToken();
    private RxModel model;
    private LoadingDialog loadingDialog;


    public BindCardPresenter(Context context) {
        // The model gets the application context, while the loading dialog is built on the context
        // passed in.
        model = new RxModel(context.getApplicationContext());
        loadingDialog = new LoadingDialog.Builder(context).create();
    }

    public void bindCard(HashMap<String, Object> params) {
        loadingDialog.show();
        RequestBody parameter = model.toJsonBody(params);
        Flowable flowable = model.getApiService().bindBankCard(token, parameter);
        model.request(flowable, new ResponseCallback<HttpResponse<Object>>() {
            @Override
            public void onFailure(Throwable t, String msg) {
                loadingDialog.dismiss();
                view.showError(t, msg);
            }

            @Override
            public void onSuccess(HttpResponse<Object> response) {
                loadingDialog.dismiss();
                view.onBindSuccess();
            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        // Releases the model together with the view; the owning screen calls this when it is
        // destroyed.
        model.dispose();
    }
}
