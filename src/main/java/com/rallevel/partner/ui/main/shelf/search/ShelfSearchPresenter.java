/*
 * Runs the two searches for the view and hands both response shapes to showResults as a List of
 * BuildData. The model is created in the constructor and released and nulled in detach, so
 * searches must only run between the two. The city id is read once at construction, with
 * defaultCity passed as the fallback, and is used later to decide whether each project's
 * commission is shown.
 */
package com.rallevel.partner.ui.main.shelf.search;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.rallevel.library.log.ErrorLogger;
import com.rallevel.partner.ui.main.house.BuildData;
import com.rallevel.partner.ui.main.shelf.ShelfNewData;
import com.rallevel.partner.ui.mvp.BasePresenter;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.mvp.ResultCallback;
import com.rallevel.partner.util.StringUtils;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShelfSearchPresenter extends BasePresenter<ShelfSearchView> {
    private ShelfSearchModel model;
    @Nullable
    private String cityId;

    /**
     * Compared with an item's cityCd when no city id was found.
     */
    private String defaultCity = "\u5317\u4eac\u5e02";

    ShelfSearchPresenter(Context context, ShelfSearchView view) {
        super(context, view);
        model = new ShelfSearchModel(context);
        cityId = StringUtils.getCityId(context, defaultCity);
    }

    @Override
    public void detach() {
        super.detach();
        // The null check means a second detach call leaves the model alone.
        if (model != null) {
            model.release();
            model = null;
        }
    }

    void searchBuildings(HashMap<String, String> params) {
        Flowable<HttpResponse<List<BuildData>>> result = model.requestBuildings(params);
        subscribe(result, new ResultCallback<HttpResponse<List<BuildData>>>() {
            @Override
            public void onError(Throwable e, String message) {
                ErrorLogger.logError(e);
                view.showError(message);
            }

            @Override
            public void onSuccess(HttpResponse<List<BuildData>> listHttpResponse) {
                // Null or empty data is passed through; the view treats both as no results.
                view.showResults(listHttpResponse.data);
            }
        });
    }

    void searchProjects(HashMap<String, String> params) {
        Flowable<HttpResponse<ShelfNewData>> result = model.requestProjects(params);
        subscribe(result, new ResultCallback<HttpResponse<ShelfNewData>>() {
            @Override
            public void onError(Throwable e, String message) {
                ErrorLogger.logError(e);
                view.showError(message);
            }

            @Override
            public void onSuccess(HttpResponse<ShelfNewData> shelfMainHttpResponse) {
                // Each project row becomes a BuildData, projectId as buildid and projectName as
                // buildname.
                List<ShelfNewData.Item> items = shelfMainHttpResponse.data.rows;
                int size = items.size();
                List<BuildData> buildData = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    ShelfNewData.Item itemData = items.get(i);
                    BuildData data = new BuildData();
                    data.buildid = itemData.projectId;
                    data.buildname = itemData.projectName;
                    String commission = itemData.brokerageValue;
                    // The suffix is added only when a value exists and brokerageMode is "01"; any
                    // other mode keeps the value as sent.
                    if (!TextUtils.isEmpty(commission) && TextUtils.equals(itemData.brokerageMode, "01")) {
                        commission = commission + "\u5143";
                    }
                    data.commission = commission;
                    // The commission is hidden for items in the current city. For example, with
                    // cityId "10", an item with cityId "10" hides it and one with "11" shows it;
                    // with no cityId, the item's cityCd is compared with defaultCity instead.
                    if (TextUtils.isEmpty(cityId)) {
                        data.showCommission = !TextUtils.equals(defaultCity, itemData.cityCd);
                    } else {
                        data.showCommission = !TextUtils.equals(cityId, itemData.cityId);
                    }
                    buildData.add(data);
                }
                view.showResults(buildData);
            }
        });
    }
}
