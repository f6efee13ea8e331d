/*
 * Receives the ordered header, contact and process rows for display.
 */
package com.rallevel.partner.ui.report.client.detail;

import com.rallevel.partner.ui.presenter.MvpView;

import java.util.List;

public interface CustomDetailView extends MvpView {
    void showList(List<Object> list);
}
