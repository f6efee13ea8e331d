/*
 * Forwards page requests from CustomerListView to CustomerListModel, then gives the view the
 * page's items along with the model's hasMore flag and total count. It reads both values inside
 * the success callback, after the model has written them.
 */
package com.rallevel.partner.ui.report.client;

import android.content.Context;

import com.rallevel.partner.app.App;

import java.util.List;

public class CustomerListPresenter
    extends com.rallevel.partner.ui.presenter.BasePresenter<CustomerListView> {
  private CustomerListModel model;

  public CustomerListPresenter(Context context) {
    this.model = new CustomerListModel(App.getInstance().getContext());
  }

  public void loadCustomers(int pageIndex, String keyWords) {
    // A first page starts the list over, so a request still running is dropped and cannot
    // answer after it.
    if (pageIndex == 1) {
      model.dispose();
    }
    model.loadCustomers(
        pageIndex, keyWords,
        new com.rallevel.partner.ui.presenter.ResponseCallback<List<CustomerItem>>() {

          @Override
          public void onFailure(Throwable throwable, String message) {
            view.showError(throwable, message);
          }

          @Override
          public void onSuccess(List<CustomerItem> customerItems) {
            // The items can be null when the reply carried no data; the view receives them
            // unchanged.
            boolean hasMore = model.getDisposables();
            view.showCustomers(customerItems, hasMore, model.getTotal());
          }
        });
  }

  @Override
  public void detachView() {
    super.detachView();
    // Stops any pending request once the view is gone, so no reply reaches a detached view.
    model.dispose();
  }

}
