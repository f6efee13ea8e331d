/*
 * Contract for showing a converted DetailInfo, added on top of MvpView.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import com.rallevel.partner.ui.presenter.MvpView;

/**
 * 楼盘详情接口
 */

public interface DetailView extends MvpView {

    void showDetail(DetailInfo detail);
}
