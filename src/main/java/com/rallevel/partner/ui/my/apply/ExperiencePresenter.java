/*
 * Runs the member API calls for the apply flow. loadMemberInfo fetches the member profile for the
 * attached ApplyView. saveExperience posts ExpParams, then opens the online contract web page for
 * the saved record. The AppPrefs token is read once in the constructor and used for both calls.
 * detachView also calls dispose on the request model.
 */
package com.rallevel.partner.ui.my.apply;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.ui.WebActivity;
import com.rallevel.partner.ui.presenter.BasePresenter;
import com.rallevel.partner.ui.presenter.ResponseCallback;
import com.rallevel.partner.ui.presenter.RxModel;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.weidget.LoadingDialog;
import com.rallevel.partner.util.AppPrefs;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public class ExperiencePresenter extends BasePresenter<ApplyView> {
    private RxModel requester;
    private LoadingDialog loadingDialog;
    private Context context;
    private final String userId;

    public ExperiencePresenter(Context activity) {
        this.context = activity;
        // Read only once; a token that changes later is not picked up by this presenter.
        userId = AppPrefs.getInstance().getToken();
        // The request model gets the application context, while the dialog below is built with the
        // activity context.
        requester = new RxModel(context.getApplicationContext());
        loadingDialog = new LoadingDialog.Builder(activity).create();
    }

    public void loadMemberInfo() {
        Flowable<HttpResponse<MemberInfo>> observable = requester.getApiService().getMemberInfo(userId);
        requester.request(observable, new ResponseCallback<HttpResponse<MemberInfo>>() {
            @Override
            public void onFailure(Throwable throwable, String msg) {
                // Content is shown even on failure, and no error toast is raised here.
                view.showContent();
            }

            @Override
            public void onSuccess(HttpResponse<MemberInfo> data) {
                MemberInfo memberInfo = data.data;
                view.showContent();
                // The view's data is updated only when the response carries a body.
                if (memberInfo != null) {
                    view.showMemberInfo(memberInfo);
                }

            }
        });
    }

    public void saveExperience(ExpParams params, final String experienceId, final String url) {
        loadingDialog.show();
        RequestBody body = requester.toJsonBody(params);
        Flowable<HttpResponse<SaveExperienceData>> observable = requester.getApiService().saveMemberInfo(userId, body);
        requester.request(observable, new ResponseCallback<HttpResponse<SaveExperienceData>>() {
            @Override
            public void onFailure(Throwable throwable, String msg) {
                ToastUtils.showToast(context, msg, false);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(HttpResponse<SaveExperienceData> data) {
                loadingDialog.dismiss();
                // An existing record keeps its id; a new one, with an empty experienceId, uses the
                // id returned by the server.
                String eid = experienceId;
                if (TextUtils.isEmpty(experienceId)) {
                    eid = data.data.id;
                }
                WebActivity.startWebForApply(context, "线上合同", url, eid, true);
            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        requester.dispose();
    }
}
