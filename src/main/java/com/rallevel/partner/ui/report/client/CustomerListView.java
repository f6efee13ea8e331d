/*
 * Receives one page of customers, whether more pages exist, and the total count.
 */
package com.rallevel.partner.ui.report.client;

import java.util.List;

public interface CustomerListView extends com.rallevel.partner.ui.presenter.MvpView {
  void showCustomers(List<CustomerItem> items, boolean hasMore, int total);
}
