/*
 * Presenter for the recommend screen that fetches paged house lists from two endpoints, new
 * projects and shelf listings, and passes them to the attached RecommendView. Each load builds a
 * parameter map, turns it into a JSON body through RxModel, and runs the request. On success it
 * maps the response rows into RecommendItem objects with an overloaded toHouseItems, then calls
 * showHouses with a more-pages flag; failures go to showError. recommendHouse sends one chosen
 * item with the stored login token and leaves the result to the caller's callback.
 */
package com.rallevel.partner.ui.report.client.recommend;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.partner.ui.presenter.BasePresenter;
import com.rallevel.partner.ui.presenter.ResponseCallback;
import com.rallevel.partner.ui.presenter.RxModel;
import com.rallevel.partner.ui.main.shelf.ShelfListData;
import com.rallevel.partner.ui.main.shelf.ShelfNewData;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.util.StringUtils;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class RecommendPresenter extends BasePresenter<RecommendView> {

    private RxModel requestHelper;

    public RecommendPresenter(Context context) {
        requestHelper = new RxModel(context);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Runs after super.detachView(); every load and recommend call in this class goes through
        // this one helper, which is disposed here.
        requestHelper.dispose();
    }

    /**
     * 加载新房列表
     */
    public void loadNewProjects(String areaId, String cityCode, String houseName, final int page, final boolean isShelf) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("projectName", houseName);
        params.put("cityCd", cityCode);
        params.put("cityId", areaId);
        params.put("page", page);
        // Page size is fixed at 10, and the hasMore check in onSuccess hard-codes the same 10, so
        // change both together.
        params.put("pageSize", 10);
        RequestBody body = requestHelper.toJsonBody(params);
        Flowable<HttpResponse<ShelfNewData>> local = requestHelper.getApiService().getNewProjectList(body);
        requestHelper.request(local, new ResponseCallback<HttpResponse<ShelfNewData>>() {
            @Override
            public void onFailure(Throwable e, String message) {
                view.showError(e, message);
            }

            @Override
            public void onSuccess(HttpResponse<ShelfNewData> response) {
                ShelfNewData data = response.data;
                List<RecommendItem> houses = toHouseItems(data, isShelf);
                // More pages exist while the rows fetched so far are fewer than the total: page 2
                // with total 25 gives 20 < 25, true, and page 3 gives 30 < 25, false.
                boolean hasMore = page * 10 < data.total;

                view.showHouses(houses, hasMore);
            }
        });
    }

    /**
     * Maps each new-project row, in order, to a CODE_NEW item. The commission text is
     * brokerageValue, with 元 appended only when brokerageMode is "01"; any other mode keeps the
     * raw value, and an empty or null value becomes the empty string. For example, value 5000 with
     * mode "01" yields 5000元.
     */
    private List<RecommendItem> toHouseItems(ShelfNewData data, boolean isShelf) {
        List<ShelfNewData.Item> rows = data.rows;
        int size = rows.size();
        ArrayList<RecommendItem> houses = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            ShelfNewData.Item item = rows.get(i);
            RecommendItem house = new RecommendItem();
            house.itemType = RecommendItem.CODE_NEW;
            house.houseId = item.projectId;
            house.houseName = item.projectName;
            house.source = item.projectSource;
            // Every row gets the same disabled flag, taken from the caller's isShelf.
            house.disabled = isShelf;
            String commission = item.brokerageValue;
            if (!TextUtils.isEmpty(commission)) {
                if (TextUtils.equals(item.brokerageMode, "01")) {
                    commission = commission + "元";
                }
            } else {
                commission = "";
            }
            house.commission = commission;
            houses.add(house);
        }

        return houses;
    }

    /**
     * Posts one recommendation linking a house to a customer. The token is read from AppPrefs at
     * call time and passed apart from the JSON body, and only the given callback learns the
     * result, not the view.
     */
    public void recommendHouse(RecommendItem house, String customerId, ResponseCallback<HttpResponse<Object>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("houseId", house.houseId);
        params.put("customerId", customerId);
        params.put("houseFullName", house.houseName);
        params.put("entrySource", house.source);
        RequestBody body = requestHelper.toJsonBody(params);
        String token = AppPrefs.getInstance().getToken();
        Flowable<HttpResponse<Object>> local = requestHelper.getApiService().recommendHouse(token, body);
        requestHelper.request(local, callback);
    }

    /**
     * 查线上房源
     */
    public void loadShelfList(String areaId, String cityCode, String houseName, String status, final int page, final boolean isShelf) {
        HashMap<String, Object> params = new HashMap<>();
        // Parameter names differ from the new-project request: the city code goes under cityname
        // and the search text under buildname, and a status filter is added.
        params.put("cityId", areaId);
        params.put("cityname", cityCode);
        params.put("buildname", houseName);
        params.put("page", page);
        params.put("status", status);
        params.put("pageSize", 10);
        RequestBody body = requestHelper.toJsonBody(params);
        Flowable<HttpResponse<ShelfListData>> local = requestHelper.getApiService().getShelfList(body);
        requestHelper.request(local, new ResponseCallback<HttpResponse<ShelfListData>>() {
            @Override
            public void onFailure(Throwable e, String message) {
                view.showError(e, message);
            }

            @Override
            public void onSuccess(HttpResponse<ShelfListData> response) {
                ShelfListData data = response.data;
                List<RecommendItem> houses = toHouseItems(data, isShelf);
                boolean hasMore = page * 10 < data.total;

                view.showHouses(houses, hasMore);
            }
        });
    }

    /**
     * Maps each shelf row to a CODE_OLD item. Unlike new-project rows, source is always "01", and
     * each item also gets a location and a layout description.
     */
    private List<RecommendItem> toHouseItems(ShelfListData data, boolean isShelf) {
        List<ShelfListData.ListItem> rows = data.rows;
        int size = rows.size();
        ArrayList<RecommendItem> houses = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ShelfListData.ListItem item = rows.get(i);
            RecommendItem house = new RecommendItem();
            house.itemType = RecommendItem.CODE_OLD;
            house.houseName = item.buildname;
            house.location = item.countyName;
            house.source = "01";
            house.houseId = item.id;
            house.disabled = isShelf;
            //12㎡/2室1厅
            String desc = StringUtils.roundToInteger(item.buildarea) + "㎡/" + item.houseroom + "室";
            if (item.househall != 0) {
                desc = desc + item.househall + "厅";
            }
            if (item.housetoilet != 0) {
                desc = desc + item.housetoilet + "卫";
            }

            String front = item.frontName;
            if (!TextUtils.isEmpty(front)) {
                desc = desc + "/" + front;
            }

            String fitLeve = item.fitLevelName;
            if (!TextUtils.isEmpty(fitLeve)) {
                desc = desc + "/" + fitLeve;
            }

            house.hall = desc;
            String sellCommission = item.saleCommisionRate;
            String leasingCommission = item.rentCommisionRate;
            if (!TextUtils.isEmpty(sellCommission)) {
                if (TextUtils.equals(item.saleCommisionMode, "01")) {
                    sellCommission = sellCommission + "元";
                }
            }
            if (!TextUtils.isEmpty(leasingCommission)) {
                if (TextUtils.equals(item.rentCommisionMode, "01")) {
                    leasingCommission = leasingCommission + "元";
                }
            }
            // The rent part comes first, then sale. Both give "租: A ; 售: B"; rent only gives "租: A
            // ; " with the separator still at the end; sale only gives "售: B"; neither gives an
            // empty string.
            String finish = "";
            if (!TextUtils.isEmpty(leasingCommission)) {
                finish = "租: " + leasingCommission;
            }
            if (!TextUtils.isEmpty(finish)) {
                finish = finish + " ; ";
            }
            if (!TextUtils.isEmpty(sellCommission)) {
                finish = finish + "售: " + sellCommission;
            }
            house.commission = finish;

            houses.add(house);
        }
        return houses;
    }
}
