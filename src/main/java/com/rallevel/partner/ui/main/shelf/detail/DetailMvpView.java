/*
 * View contract for DetailMvpPresenter: an empty state, an error message, or the raw
 * ShelfDetailBean.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import com.rallevel.partner.ui.mvp.BaseView;

/**
 * 详情接口
 */

public interface DetailMvpView extends BaseView<DetailMvpPresenter> {

    void showEmpty();

    void showError(String msg);

    void showShelfDetail(ShelfDetailBean data);
}
