/*
 * Builds request bodies for the estate screens and returns RxJava Flowables from ApiService calls.
 * Each method puts its arguments into a HashMap and turns it into a JSON RequestBody with
 * buildJsonBody. It then creates the service through ApiClient for this context, passes the stored
 * token, and sets subscribeOn to the io scheduler. No request is made until a caller subscribes;
 * ReportPresenter does so for fetchEstates.
 */
package com.rallevel.partner.ui.report;

import android.content.Context;

import com.rallevel.partner.http.ApiClient;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.ui.mvp.BaseRequest;
import com.rallevel.partner.ui.mvp.ApiService;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.mvp.Rows;
import com.rallevel.partner.ui.report.estate.EstateBean;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class EstateRepository extends BaseRequest<Object> {


    public EstateRepository(Context context) {
        super(context);
    }


    /**
     * 查看我的盘源
     */
    public Flowable<HttpResponse<Rows<EstateBean>>> fetchEstates(int pageIndex, String keywords) {
        HashMap<String, Object> params = new HashMap<>();
        // Reads the user id from the stored login bean, so a login must have been saved before
        // this call.
        params.put("userId", AppPrefs.getInstance().getLoginBean().userId);
        params.put("page", pageIndex);
        params.put("keyWords", keywords);
        // Page size is fixed at 10; pageIndex and keywords are sent as given.
        params.put("pageSize", 10);

        RequestBody body = buildJsonBody(params);
        // subscribeOn only chooses the thread where the call starts; the thread that receives
        // results is set by whoever subscribes.
        return ApiClient.getInstance(context).create(ApiService.class)
                .queryAllBuildEntryByParam(
                        AppPrefs.getInstance().getToken(),
                        body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * 查询盘源详情
     */
    public Flowable<HttpResponse<EstateDetailBean>> fetchEstateDetail(String buildEntryId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("buildEntryId", buildEntryId);

        RequestBody body = buildJsonBody(params);
        return ApiClient.getInstance(context).create(ApiService.class)
                .getBuildEntryByParam(
                        AppPrefs.getInstance().getToken(),
                        body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * 提交完善盘源信息
     */
    public Flowable<HttpResponse<String>> submitEstateInfo(String buildEntryId,
                                           String remark, List<EstateDetailBean.Pass> passistList,
                                           List<EstateDetailBean.PicBean> pFileList) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("buildEntryId", buildEntryId);
        params.put("remark", remark);
        // Both lists go into the map as objects, so buildJsonBody decides how they are serialized.
        params.put("passistList", passistList);
        params.put("pFileList", pFileList);

        RequestBody body = buildJsonBody(params);
        return ApiClient.getInstance(context).create(ApiService.class)
                .updatePbuildEntry(
                        AppPrefs.getInstance().getToken(),
                        body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());

    }


    /**
     * 添加盘源备注
     */
    public Flowable<HttpResponse<String>> updateDescription(String buildEntryId, String descInfo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("buildEntryId", buildEntryId);
        // Only the id and the text are sent; no other estate fields are part of this request.
        params.put("descInfo", descInfo);

        RequestBody body = buildJsonBody(params);
        return ApiClient.getInstance(context).create(ApiService.class)
                .savePbuildentryRemark(
                        AppPrefs.getInstance().getToken(),
                        body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());

    }
}
