/*
 * Callbacks HouseListPresenter uses to hand a list page to the screen, with flags for appending
 * versus replacing and for whether more pages exist, or to report an error.
 */
package com.rallevel.partner.ui.main.house;

import com.rallevel.partner.ui.presenter.MvpView;
import com.rallevel.partner.ui.main.shelf.EstateListData;
import com.rallevel.partner.ui.main.shelf.ShelfListData;

import java.util.List;

public interface HouseListView extends MvpView {
    void showShelfList(List<ShelfListData.ListItem> list, boolean loadMore, boolean hasMore);

    void showEstateList(List<EstateListData.ListItem> list, boolean loadMore, boolean hasMore);

    void showError(String errMsg);
}
