/*
 * Fetches area and shelf listings from the API and turns the results into EventBus events for the
 * shelf screen. loadAreas posts an AreaGroup. loadShelf and loadNewShelf call different endpoints,
 * map each returned row into a HouseInfo wrapped in a list item, and post a ShelfItemState tagged
 * with the shelf type; the state is marked disabled on a code other than "0001" or on an error.
 * Both list builders read the device location from AppPrefs to append a distance to each row. Both
 * also overwrite the response's page and pageSize from the rows before the caller uses them to
 * decide whether more pages exist.
 */
package com.rallevel.partner.ui.main.shelf;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rallevel.partner.http.ApiClient;
import com.rallevel.partner.ui.main.area.AreaData;
import com.rallevel.partner.ui.adapter.MultiItem;
import com.rallevel.partner.ui.mvp.ApiService;
import com.rallevel.partner.ui.mvp.BaseRequest;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.util.DistanceUtils;
import com.rallevel.partner.util.PriceFormatter;
import com.rallevel.partner.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ShelfPresenter extends BaseRequest<Object> {
    /**
     * City name that requests are compared against; a request for any other city name marks its
     * items as otherCity.
     */
    private String defaultCity = "北京市";
    /**
     * A null or empty cityId makes buildNewItems compare city names instead of city ids.
     */
    @Nullable
    private String cityId;

    public ShelfPresenter(Context context) {
        super(context);
        // Looked up once, when the presenter is built.
        cityId = StringUtils.getCityId(context, defaultCity);
    }

    public void loadAreas(String cityid, final String cityname) {
        final Map<String, Object> params = new HashMap<>();
        params.put("cityid", cityid);
        params.put("cityname", cityname);
        final RequestBody body = buildJsonBody(params);
        // No observeOn is applied, so the consumers do not run on the main thread, and subscribers
        // choose their own thread through EventBus. The error consumer is empty, so a failure
        // posts no event.
        ApiClient.with(context).create(ApiService.class).queryAllCityCountyRegionVO(body).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<HttpResponse<List<AreaData>>>() {
                    @Override
                    public void accept(HttpResponse<List<AreaData>> response) throws Exception {
                        // Only code "0001" posts an AreaGroup; any other code posts nothing.
                        if (TextUtils.equals(response.code, "0001")) {
                            AreaGroup areaGroup = new AreaGroup();
                            areaGroup.name = cityname;
                            areaGroup.areas = response.data;
                            EventBus.getDefault().post(areaGroup);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    public void loadShelf(final ShelfParams params) {
        // Compares the requested city name with defaultCity. The final copy below is needed
        // because the anonymous consumers capture it.
        boolean isOtherCity = !TextUtils.equals(defaultCity, params.cityname);

        Gson gson = new Gson();
        // The whole ShelfParams object is serialized as the body, unlike loadNewShelf, which sends
        // a hand-picked map.
        String json = gson.toJson(params);
        final boolean otherCity = isOtherCity;
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient.with(context).create(ApiService.class).queryHouseEntrustList(body).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<HttpResponse<ShelfListData>>() {
                    @Override
                    public void accept(HttpResponse<ShelfListData> response) throws Exception {
                        ShelfItemState state = new ShelfItemState();
                        // pageIndex carries the shelf type so subscribers can route the result to
                        // the matching list.
                        state.pageIndex = params.selectShelfType;
                        if (TextUtils.equals(response.code, "0001")) {
                            ShelfListData data = response.data;
                            // Items must be built before isExpanded is computed, because
                            // buildItems rewrites data.page and data.pageSize from the last row.
                            // For example, total 45, page 2 and pageSize 20 give 45 > 40, so more
                            // pages remain; with page 3 the check is 45 > 60, which is false. With
                            // no rows, the response's own page fields are used.
                            state.items = buildItems(data, params, otherCity);
                            state.isExpanded = data.total > data.page * data.pageSize;
                            state.isEnabled = true;
                        } else {
                            state.isEnabled = false;
                        }
                        EventBus.getDefault().post(state);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ShelfItemState state = new ShelfItemState();
                        state.pageIndex = params.selectShelfType;
                        state.isEnabled = false;
                        EventBus.getDefault().post(state);
                    }
                });
    }

    @NonNull
    private List<MultiItem> buildItems(ShelfListData data, ShelfParams params, boolean otherCity) {
        List<ShelfListData.ListItem> rows = data.rows;
        AppPrefs prefs = AppPrefs.getInstance();
        // The stored coordinates must be parseable numbers; a value of 0 for either one turns off
        // the distance suffix below.
        double myLatitude = Double.parseDouble(prefs.getLocationLatitude());
        double myLongitude = Double.parseDouble(prefs.getLocationLongitude());
        int size = rows.size();
        List<MultiItem> items = new ArrayList<>(size);
        boolean isCent = params.isCent;
        int shelfType = params.selectShelfType;
        for (int i = 0; i < size; i++) {
            ShelfListData.ListItem item = rows.get(i);
            HouseInfo policyInfo = new HouseInfo();
            policyInfo.otherCity = otherCity;
            policyInfo.shelfType = shelfType;
            policyInfo.imageUrl = item.titlePic;
            policyInfo.title = item.buildname;
            policyInfo.projectId = item.id;
            policyInfo.isCent = isCent;
            // Every row overwrites page and pageSize, so after the loop they hold the last row's
            // values.
            data.page = item.page;
            data.pageSize = item.pageSize;
            policyInfo.location = item.countyName;
            //计算距离
            if (myLatitude != 0 && myLongitude != 0) {
                // The distance is rounded to two decimals and appended after two spaces, giving
                // for example "<county>  3.25km".
                double distance = DistanceUtils.calculateDistance(item.latitude, item.longitude, myLatitude, myLongitude);
                policyInfo.location += "  " + StringUtils.roundDouble(distance, 2) + "km";
            }
            // Only shelf types 0 and 1 produce items; for any other type the loop still runs but
            // the returned list is empty.
            switch (shelfType) {
                case 0:
                case 1:
                    fillPriceAndStatus(items, isCent, item, policyInfo);
                    break;

                default:
                    break;
            }
        }
        return items;
    }

    private void fillPriceAndStatus(List<MultiItem> items, boolean isCent, ShelfListData.ListItem item, HouseInfo policyInfo) {
        // Builds, for example, "<area>㎡/3室2厅" for 3 rooms, 2 halls and 0 toilets. Zero hall or
        // toilet counts are left out, while the room count is always shown.
        String houseDesc = StringUtils.roundToInteger(item.buildarea) + "㎡/" + item.houseroom + "室";
        if (item.househall != 0) {
            houseDesc += item.househall + "厅";
        }
        if (item.housetoilet != 0) {
            houseDesc += item.housetoilet + "卫";
        }
        policyInfo.houseDesc = houseDesc;

        String label = "";
        String commission = "";

        policyInfo.status = item.status;

        String saleCommisionRate = item.saleCommisionRate;
        String rentCommisionRate = item.rentCommisionRate;
        // A commission mode of "01" adds the "元" suffix to the rate; other modes keep the raw
        // text.
        if (!TextUtils.isEmpty(saleCommisionRate) && TextUtils.equals(item.saleCommisionMode, "01")) {
            saleCommisionRate += "元";
        }
        if (!TextUtils.isEmpty(rentCommisionRate) && TextUtils.equals(item.rentCommisionMode, "01")) {
            rentCommisionRate += "元";
        }
        // isCent with status "01" shows a monthly rent, while the sale branch needs !isCent and
        // status "02" or "03". Any other combination leaves price unset and label and commission
        // empty, but the item is still added.
        if (isCent && TextUtils.equals(item.status, "01")) {
            policyInfo.price = StringUtils.roundToInteger(item.etRentMonPrice) + "元/月";
            label = "出租";
            if (!TextUtils.isEmpty(rentCommisionRate)) {
                commission = rentCommisionRate;
            }
        } else if (!isCent && (TextUtils.equals(item.status, "02") || TextUtils.equals(item.status, "03"))) {
            String etSaleTotPrice = StringUtils.roundToInteger(item.etSaleTotPrice);
            // Integer division truncates to whole ten-thousands, so 3258000 becomes "325万元".
            // roundToInteger must return a plain integer string, or parseInt throws.
            policyInfo.price = (Integer.parseInt(etSaleTotPrice) / 10000) + "万元";
            policyInfo.isSaleMode = true;
            if (TextUtils.equals(item.status, "03")) {
                policyInfo.unitPriceMode = false;
                label = "租售";
                policyInfo.subPrice = StringUtils.roundToInteger(item.etRentMonPrice) + "元/月";
                if (!TextUtils.isEmpty(rentCommisionRate)) {
                    // With both rates present, a rent of "500" in mode "01" and a sale rate of
                    // "1.5" in another mode give "租: 500元 ; 售: 1.5".
                    commission = "租: " + rentCommisionRate;
                }
                if (!TextUtils.isEmpty(saleCommisionRate)) {
                    if (!TextUtils.isEmpty(commission)) {
                        commission += " ; ";
                    }
                    commission += "售: " + saleCommisionRate;
                    label = "租售";
                }
            } else {
                policyInfo.unitPriceMode = true;
                // The unit price is the total divided by the build area, for example 3000000 / 100
                // = 30000.0, then rounded to two decimals before formatting. buildarea must parse
                // as a float.
                float unitPrice = Integer.parseInt(etSaleTotPrice) / Float.parseFloat(item.buildarea);
                policyInfo.subPrice = PriceFormatter.format(String.valueOf(StringUtils.roundDouble(unitPrice, 2))) + "元/㎡";
                if (!TextUtils.isEmpty(saleCommisionRate)) {
                    commission = saleCommisionRate;
                    label = "出售";
                } else {
                    label = "出售";
                }
            }
        }
        policyInfo.commission = commission;
        policyInfo.label = label;
        items.add(new ShelfDetailItem(policyInfo));
    }

    public void loadNewShelf(final ShelfParams params) {
        // Same city comparison as loadShelf, captured in a final copy for the consumers.
        boolean otherCity = !TextUtils.equals(defaultCity, params.cityname);
        RequestBody body = buildRequestBody(params);
        final boolean isOtherCity = otherCity;
        ApiClient.with(context).create(ApiService.class).queryFanglbAndDealProjectNewList(body).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<HttpResponse<ShelfNewData>>() {
                    @Override
                    public void accept(HttpResponse<ShelfNewData> response) throws Exception {
                        ShelfItemState state = new ShelfItemState();
                        state.pageIndex = params.selectShelfType;
                        if (TextUtils.equals(response.code, "0001")) {
                            ShelfNewData data = response.data;
                            state.items = buildNewItems(data, params, isOtherCity);
                            // buildNewItems also rewrites page and pageSize, so this check uses
                            // the last row's values.
                            state.isExpanded = data.total > data.page * data.pageSize;
                            state.isEnabled = true;
                        } else {
                            state.isEnabled = false;
                        }
                        EventBus.getDefault().post(state);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ShelfItemState state = new ShelfItemState();
                        state.pageIndex = params.selectShelfType;
                        state.isEnabled = false;
                        EventBus.getDefault().post(state);
                    }
                });
    }

    /**
     * Only shelf type 2 fills the map; any other type sends an empty JSON object. The endpoint's
     * keys differ from the field names: houseRooms goes under houseType, and houseType goes under
     * propertyType.
     */
    private RequestBody buildRequestBody(ShelfParams params) {
        int shelfType = params.selectShelfType;
        Map<String, Object> map = new HashMap<>();
        switch (shelfType) {
            case 2:
                map.put("cityCd", params.cityname);
                map.put("areaCd", params.countyName);
                map.put("minPrice", params.priceMin);
                map.put("maxPrice", params.priceMax);
                map.put("houseType", params.houseRooms);
                map.put("propertyType", params.houseType);
                map.put("projectTags", params.projectTags);
                map.put("projectName", params.buildname);
                map.put("page", params.page);
                break;

            default:
                break;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        return body;
    }

    private List<MultiItem> buildNewItems(ShelfNewData data, ShelfParams params, boolean otherCity) {
        AppPrefs prefs = AppPrefs.getInstance();
        double myLatitude = Double.parseDouble(prefs.getLocationLatitude());
        double myLongitude = Double.parseDouble(prefs.getLocationLongitude());
        List<ShelfNewData.Item> rows = data.rows;
        int size = rows.size();
        int shelfType = params.selectShelfType;
        List<MultiItem> items = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            ShelfNewData.Item item = rows.get(i);
            HouseInfo policyInfo = new HouseInfo();
            //otherCity
            if (TextUtils.isEmpty(cityId)) {
                policyInfo.otherCity = otherCity && !TextUtils.equals(defaultCity, item.cityCd);
            } else {
                policyInfo.otherCity = otherCity && !TextUtils.equals(cityId, item.cityId);
            }
            policyInfo.title = item.projectName;
            policyInfo.shelfType = shelfType;
            policyInfo.imageUrl = item.coverJpg;
            policyInfo.projectId = item.projectId;
            policyInfo.subPrice = PriceFormatter.format(item.averagePrice) + "元/㎡";
            policyInfo.status = item.projectSource;
            policyInfo.tags = item.projectTags;
            //佣金
            String commission = "";
            String brokerageValue = item.brokerageValue;
            // An empty brokerageValue leaves the commission empty; mode "01" adds "元" after
            // formatting.
            if (!TextUtils.isEmpty(brokerageValue)) {
                commission = PriceFormatter.format(brokerageValue);
                if (TextUtils.equals(item.brokerageMode, "01")) {
                    commission += "元";
                }
            }
            policyInfo.commission = commission;
            String location = item.areaCd;
            // A null areaCd becomes "", so a distance suffix is not appended to the text "null".
            if (TextUtils.isEmpty(location)) {
                location = "";
            }
            double itemLatitude = item.gpsLatitude;
            double itemLongitude = item.gpsLongitude;
            //计算距离
            if (myLatitude != 0 && myLongitude != 0 && itemLatitude != 0 && itemLongitude != 0) {
                double distance = DistanceUtils.calculateDistance(itemLatitude, itemLongitude, myLatitude, myLongitude);
                location += "  " + StringUtils.roundDouble(distance, 2) + "km";
            }
            policyInfo.location = location;
            data.page = item.page;
            data.pageSize = item.pageSize;
            ShelfTypeItem shelfTypeItem = new ShelfTypeItem(policyInfo);
            items.add(shelfTypeItem);
        }
        return items;
    }
}
