package com.rallevel.partner.ui.report;

import android.content.Context;

import com.rallevel.partner.net.ApiClient;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.ui.mvp.BaseRequest;
import com.rallevel.partner.ui.mvp.ApiService;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.mvp.Rows;
import com.rallevel.partner.ui.report.estate.EstateBean;

import io.reactivex.d_2;

import java.util.HashMap;
import java.util.List;

import okhttp3.ac;

/**
 * Every request sends the stored token together with a JSON body built from a parameter map by
 * buildJsonBody.
 */
public class EstateRepository extends BaseRequest<Object> {


    public EstateRepository(Context context) {
        super(context);
    }


    /**
     * 查看我的盘源
     */
    public d_2<HttpResponse<Rows<EstateBean>>> fetchEstates(int pageIndex, String keywords) {
        HashMap<String, Object> params = new HashMap<>();
        // Requires a logged-in user: a null login bean throws a NullPointerException here.
        params.put("userId", AppPrefs.getInstance().getLoginBean().userId);
        params.put("page", pageIndex);
        params.put("keyWords", keywords);
        // Page size is fixed at 10 rows per request.
        params.put("pageSize", 10);

        ac body = buildJsonBody(params);
        return ApiClient.getInstance(context).create(ApiService.class)
                .queryAllBuildEntryByParam(
                        AppPrefs.getInstance().getToken(),
                        body)
                .b(io.reactivex.g.a_2.a());
    }

    /**
     * 查询盘源详情
     */
    public d_2<HttpResponse<EstateDetailBean>> fetchEstateDetail(String buildEntryId) {
        HashMap<String, Object> params = new HashMap<>();
        // Only the entry id is sent; the server looks up the full detail from it.
        params.put("buildEntryId", buildEntryId);

        ac body = buildJsonBody(params);
        return ApiClient.getInstance(context).create(ApiService.class)
                .getBuildEntryByParam(
                        AppPrefs.getInstance().getToken(),
                        body)
                .b(io.reactivex.g.a_2.a());
    }

    /**
     * 提交完善盘源信息
     */
    public d_2<HttpResponse<String>> submitEstateInfo(String buildEntryId,
                                           String remark, List<EstateDetailBean.Pass> passistList,
                                           List<EstateDetailBean.PicBean> pFileList) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("buildEntryId", buildEntryId);
        params.put("remark", remark);
        // The lists are put into the map as they are and serialised by buildJsonBody.
        params.put("passistList", passistList);
        params.put("pFileList", pFileList);

        ac body = buildJsonBody(params);
        return ApiClient.getInstance(context).create(ApiService.class)
                .updatePbuildEntry(
                        AppPrefs.getInstance().getToken(),
                        body)
                .b(io.reactivex.g.a_2.a());

    }


    /**
     * 添加盘源备注
     */
    public d_2<HttpResponse<String>> updateDescription(String buildEntryId, String descInfo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("buildEntryId", buildEntryId);
        // descInfo is sent as given, with no trimming or length check here.
        params.put("descInfo", descInfo);

        ac body = buildJsonBody(params);
        return ApiClient.getInstance(context).create(ApiService.class)
                .savePbuildentryRemark(
                        AppPrefs.getInstance().getToken(),
                        body)
                .b(io.reactivex.g.a_2.a());

    }
}
