/*
 * The contract the report-customer screen fulfils for ReportCustomerPresenter. Its getters supply
 * the form values that are checked and sent, and the other methods show messages, hide loading and
 * close the screen.
 */
package com.rallevel.partner.ui.main;

import com.rallevel.partner.ui.presenter.MvpView;

/**
 * MVP 申报客户页面
 */

public interface ReportCustomerView extends MvpView {

    String getPartnerId();
    String getCustomerName();
    String getSex();
    String getMobile();
    String getRequest();
    String getIntentionalCityId();
    String getCityName();
    String getSourceType();
    String getRemark();
    IntentionalHouseBean getIntentionalHouse();

    void hideLoading2();

    void finishAfterReport();

    void showToast(int resId);

    void showToast(String message);

    boolean isAccepted();
}
