/*
 * Receives each loaded page of house items and whether another page can be requested.
 */
package com.rallevel.partner.ui.report.client.recommend;

import com.rallevel.partner.ui.presenter.MvpView;

import java.util.List;

public interface RecommendView extends MvpView {
    void showHouses(List<RecommendItem> houses, boolean hasmore);
}
