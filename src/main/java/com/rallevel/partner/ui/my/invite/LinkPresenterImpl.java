/*
 * Fetches the invite summary with the stored token and passes the result to the bound LinkView. A
 * response counts as success only when it has data and its code equals "0001". Otherwise, and when
 * the request fails, the view gets showError2; after a request that completed, it gets a null
 * throwable and a null message.
 */
package com.rallevel.partner.ui.my.invite;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.partner.ui.presenter.ResponseCallback;
import com.rallevel.partner.ui.presenter.RxModel;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.util.AppPrefs;

import io.reactivex.Flowable;

public class LinkPresenterImpl extends LinkContract.LinkPresenter {

    private RxModel dataManager;

    public LinkPresenterImpl(Context context) {
        // Uses the application context, so the model holds no reference to the activity that
        // created this presenter.
        dataManager = new RxModel(context.getApplicationContext());
    }

    @Override
    public void loadInvites() {
        String token = AppPrefs.getInstance().getToken();
        Flowable observable = dataManager.getApiService().getLinkFriends(token);
        dataManager.request(observable, new ResponseCallback<HttpResponse<LinkFriendsBean>>() {
            @Override
            public void onFailure(Throwable e, String message) {
                view.showError2(e, message);
            }

            @Override
            public void onSuccess(HttpResponse<LinkFriendsBean> response) {
                if (response.data == null) {
                    view.showError2(null, null);
                } else {
                    if (TextUtils.equals(response.code, "0001")) {
                        view.showInviteInfo(response.data);
                    } else {
                        view.showError2(null, null);
                    }
                }
            }
        });
    }

    @Override
    public void detachView() {
        dataManager.dispose();
        super.detachView();
    }

}
