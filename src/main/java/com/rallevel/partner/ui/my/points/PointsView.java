/*
 * View contract for the points screen. It receives the per-rule sums and the record rows, which
 * mix month beans and detail beans.
 */
package com.rallevel.partner.ui.my.points;

import com.rallevel.partner.ui.presenter.MvpView;

import java.util.List;

public interface PointsView extends MvpView {

    void showPointsSums(List<PointsSumBean> data);

    /**
     * hasMore is true while fewer records have been loaded than the server total.
     */
    void showPointsRecords(List<Object> records,boolean isLoadMore, boolean hasMore);
}
