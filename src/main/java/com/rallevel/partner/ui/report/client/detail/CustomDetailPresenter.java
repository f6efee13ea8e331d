/*
 * Loads one customer's detail record and turns it into the mixed row list the detail screen shows.
 * loadDetail posts the id with the stored token through RxModel. On success the data becomes a
 * CustomerItem header, then a ContactViewHolder row, then one DetailProcessItem per intention that
 * has schedule entries, in that order. Building the process rows is also what decides otherSource,
 * which is then copied onto the header and contact rows. detachView disposes the model.
 */
package com.rallevel.partner.ui.report.client.detail;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.partner.ui.presenter.BasePresenter;
import com.rallevel.partner.ui.presenter.ResponseCallback;
import com.rallevel.partner.ui.presenter.RxModel;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.report.client.CustomerItem;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.util.PriceFormatter;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

/**
 * 客户详情Presenter
 */

public class CustomDetailPresenter extends BasePresenter<CustomDetailView> {

    private RxModel model;
    /**
     * It is only ever switched from false to true, in buildProcessList, and it keeps its value
     * across later loadDetail calls on this presenter.
     */
    private boolean otherSource = false;

    public CustomDetailPresenter(Context context) {
        model = new RxModel(context);
    }

    public void loadDetail(String id) {
        String userToken = AppPrefs.getInstance().getToken();
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        // The JSON body carries a single "id" entry.
        RequestBody s = model.toJsonBody(params);
        Flowable request = model.getApiService().getCustomerDetail(userToken, s);
        model.request(request, new ResponseCallback<HttpResponse<CustomDetailData>>() {
            @Override
            public void onFailure(Throwable e, String errorMsg) {
                view.showError(e, errorMsg);
            }

            @Override
            public void onSuccess(HttpResponse<CustomDetailData> response) {
                CustomDetailData data = response.data;
                // A response without data only ends loading, and showList is not called.
                if (data == null) {
                    view.hideLoading();
                } else {
                    ArrayList<Object> items = new ArrayList<>();
                    CustomerItem header = buildHeader(data);
                    header.request = data.request;
                    ContactViewHolder contact = new ContactViewHolder();
                    contact.customerId = data.id;
                    contact.cityName = data.intentionalCityName;
                    contact.customName = data.customerName;
                    contact.customPhone = data.mobileTel;
                    contact.gender = data.sex;
                    contact.valid = data.isValid;
                    contact.sourceType = data.request;
                    items.add(header);
                    items.add(contact);
                    // Process rows come after the header and contact rows.
                    items.addAll(buildProcessList(data));
                    // These copies must come after buildProcessList has run, because that call is
                    // where otherSource may become true.
                    header.otherSource = otherSource;
                    contact.otherSource = otherSource;
                    view.showList(items);
                }
            }
        });
    }

    /**
     * Copies the display fields into the header row. Any sex other than "M", null included, gets
     * "女士", and an empty or null intended city shows "暂无".
     */
    private CustomerItem buildHeader(CustomDetailData data) {
        CustomerItem item = new CustomerItem();
        item.sexDesc = TextUtils.equals(data.sex, "M") ? "先生" : "女士";
        item.customerName = data.customerName;
        item.mobileTel = data.mobileTel;
        item.validDesc = data.validDesc;
        item.validityTime = data.validityTime;
        item.leftDay = data.leftDay;
        item.remark = data.remark;
        item.entryDate = data.entryDateStr;
        item.cityName = TextUtils.isEmpty(data.intentionalCityName) ? "暂无" : data.intentionalCityName;
        item.id = data.id;
        return item;
    }

    /**
     * Builds one item per intentional house that has at least one schedule entry.
     * A null intentionalHouseList is treated as an empty list.
     */
    private ArrayList<DetailProcessItem> buildProcessList(CustomDetailData data) {
        ArrayList<DetailProcessItem> result = new ArrayList<>();
        List<CustomDetailData.IntentionItem> intentionalHouseList = data.intentionalHouseList;
        // A null list gives a count of zero, so the loop is skipped and only the status check
        // below can set otherSource.
        int nIntentHouseCount = intentionalHouseList == null ? 0 : intentionalHouseList.size();
        for (int i = 0; i < nIntentHouseCount; i++) {
            CustomDetailData.IntentionItem intentItem = intentionalHouseList.get(i);
            List<CustomDetailData.IntentionItem> intentionalHouseScheduleList = intentItem.intentionalHouseScheduleList;
            // Intentions with no schedule entries produce no row and are also left out of the
            // entrySource check.
            if (intentionalHouseScheduleList == null || intentionalHouseScheduleList.isEmpty()) {
                continue;
            }
            // The first schedule entry supplies the row's date and description, and every entry,
            // in list order, also becomes a NodeInfo.
            CustomDetailData.IntentionItem schedule = intentionalHouseScheduleList.get(0);
            int nScheduleCount = intentionalHouseScheduleList.size();
            ArrayList<NodeInfo> nodeInfos = new ArrayList<>(nScheduleCount);
            for (int j = 0; j < nScheduleCount; j++) {
                CustomDetailData.IntentionItem scheduleItem = intentionalHouseScheduleList.get(j);
                NodeInfo nodeInfo = new NodeInfo();
                // NodeInfo holds the schedule content in nodeId and the date in nodeName, and
                // CustomProcessHolder shows them in that pairing.
                nodeInfo.nodeId = scheduleItem.scheduleContent;
                nodeInfo.nodeName = scheduleItem.scheduleDateStr;
                nodeInfos.add(nodeInfo);
            }

            DetailProcessItem processItem = new DetailProcessItem();
            processItem.title = intentItem.houseFullName;
            processItem.date = schedule.scheduleDateStr;
            processItem.description = schedule.scheduleContent;
            processItem.nodes = nodeInfos;
            String buildArea = intentItem.buildArea;
            String buildDesc = intentItem.buildDesc;
            // With buildArea set, the text is the formatted area plus "㎡", with buildDesc
            // appended. With only buildDesc it is buildDesc alone. With neither it stays empty,
            // which DetailProcessHolder uses to hide the view.
            String area = "";
            if (!TextUtils.isEmpty(buildArea)) {
                area = PriceFormatter.format(buildArea) + "㎡";
            }
            if (!TextUtils.isEmpty(buildDesc)) {
                area += buildDesc;
            }
            processItem.area = area;
            processItem.customerId = data.id;
            processItem.intentionId = intentItem.id;
            // Becomes true at the first included intention whose entrySource equals "01", and is
            // not checked again after that.
            if (!otherSource) {
                otherSource = TextUtils.equals(intentItem.entrySource, "01");
            }
            result.add(processItem);
        }
        // Only when no process row was built does data.status decide the flag, again by equality
        // with "01".
        if (result.isEmpty() && !otherSource) {
            otherSource = TextUtils.equals(data.status, "01");
        }
        return result;
    }

    @Override
    public void detachView() {
        // Disposes the model created in the constructor once the base detach has run.
        super.detachView();
        if (model != null) {
            model.dispose();
        }
    }
}
