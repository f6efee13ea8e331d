/*
 * Callbacks the presenter uses to report a failed request or a result list, which may be null or
 * empty.
 */
package com.rallevel.partner.ui.main.shelf.search;

import com.rallevel.partner.ui.main.house.BuildData;
import com.rallevel.partner.ui.mvp.BaseView;

import java.util.List;

public interface ShelfSearchView extends BaseView<ShelfSearchPresenter> {
    void showError(String content);

    void showResults(List<BuildData> data);
}
