/*
 * Sends one add, edit or delete request for a work-experience record and reports the outcome.
 * submit shows a loading dialog, picks the ApiService call by action, and posts the record as a
 * JSON body with the stored token. On success it copies server ids into the record and can hand it
 * back to the calling activity as a result.
 */
package com.rallevel.partner.ui.my.apply;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.ui.presenter.ResponseCallback;
import com.rallevel.partner.ui.presenter.RxModel;
import com.rallevel.partner.ui.mvp.ApiService;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.weidget.LoadingDialog;
import com.rallevel.partner.util.AppPrefs;

import io.reactivex.Flowable;

public class ExperienceSubmitter {
    /**
     * Created on the first submit with that call's activity and reused by later calls.
     */
    private LoadingDialog loadingDialog;
    /**
     * Built lazily like the dialog; it supplies the ApiService, the JSON body conversion and the
     * request handling used below.
     */
    private RxModel experiencePresenter;

    public void submit(final String action, final Activity activity, final ExperienceInfo info, final boolean finish) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(activity).create();
        }
        loadingDialog.show();

        if (experiencePresenter == null) {
            experiencePresenter = new RxModel(activity);
        }
        String token = AppPrefs.getInstance().getToken();
        ApiService service = experiencePresenter.getApiService();
        Flowable observable;
        if (TextUtils.equals(action, "add")) {
            observable = service.saveMemberWorkInfo(token, experiencePresenter.toJsonBody(info));
        } else if (TextUtils.equals(action, "edit")) {
            observable = service.updateMemberWorkInfo(token, experiencePresenter.toJsonBody(info));
        } else if (TextUtils.equals(action, "delete")) {
            observable = service.deleteMemberWorkInfo(token, experiencePresenter.toJsonBody(info));
        } else {
            // Any action other than "add", "edit" or "delete" sends no request.
            return;
        }
        experiencePresenter.request(observable, new ResponseCallback<HttpResponse<SaveExperienceData>>() {
            @Override
            public void onFailure(Throwable throwable, String msg) {
                // Both outcomes dismiss the dialog first; on failure the message from the callback
                // is shown as a toast.
                loadingDialog.dismiss();
                ToastUtils.showToast(activity, msg, false);
            }

            @Override
            public void onSuccess(HttpResponse<SaveExperienceData> response) {
                loadingDialog.dismiss();
                SaveExperienceData data = response.data;
                // Only an add copies ids back; they are written into the same info object, so the
                // result passed back below carries the server's ids.
                if (data != null && TextUtils.equals(action, "add")) {
                    info.id = data.memberWorkId;
                    info.memberId = data.memberId;
                }
                // With finish set, the caller receives RESULT_OK with the action under "extra" and
                // the record under "obj", and then this activity closes.
                if (finish) {
                    Intent intent = new Intent();
                    intent.putExtra("extra", action);
                    intent.putExtra("obj", info);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
        });
    }
}
