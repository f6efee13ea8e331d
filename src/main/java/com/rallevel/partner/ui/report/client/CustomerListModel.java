/*
 * Loads the customer list one page at a time, turns each server row into a CustomerItem, and also
 * sends delete and validity queries by customer id. All calls go through the inherited request
 * helper with the stored login token. A page reply also updates two fields, hasMore and total.
 * Callers read these through getDisposables and getTotal inside their own success callback, after
 * this class has written them.
 */
package com.rallevel.partner.ui.report.client;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.util.AppPrefs;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class CustomerListModel extends com.rallevel.partner.ui.presenter.RxModel {
  /**
   * Written on every reply that has data, whatever its code, so it can change even when the caller
   * receives a failure.
   */
  private boolean hasMore = false;
  /**
   * Updated only through parseItems, which runs only for code "0001"; other replies leave the
   * previous count in place.
   */
  private int total = 0;

  public CustomerListModel(Context context) {
    super(context);
  }

  private Flowable<com.rallevel.partner.ui.mvp.HttpResponse<CustomData>> requestCustomers(
      RequestBody body) {
    // The token is read fresh on each call, so a new login applies to the next request without
    // rebuilding the model.
    String token = AppPrefs.getInstance().getToken();
    return getApiService().getCustomerList(token, body);
  }

  public void loadCustomers(
      final int pageIndex, String keyWords,
      final com.rallevel.partner.ui.presenter.ResponseCallback<List<CustomerItem>> callback) {
    // Fixed page size; it is sent to the server and is also the divisor that hasMore depends on.
    final int pageSize = 10;
    HashMap<String, Object> params = new HashMap<>();
    params.put("page", pageIndex);
    params.put("keyWords", keyWords);
    params.put("pageSize", pageSize);
    request(
        requestCustomers(toJsonBody(params)),
        new com.rallevel.partner.ui.presenter.ResponseCallback<HttpResponse<CustomData>>() {
          @Override
          public void onFailure(Throwable throwable, String message) {
            callback.onFailure(throwable, message);
          }

          @Override
          public void onSuccess(com.rallevel.partner.ui.mvp.HttpResponse<CustomData> response) {
            CustomData data = response.data;
            // A reply without data counts as a success with a null list, not as a failure, and
            // leaves hasMore and total unchanged.
            if (data == null) {
              callback.onSuccess(null);
              return;
            }

            // Assumes 1-based pages: with total 25, page 2 gives 20 < 25 so more exist, while page
            // 3 gives 30 < 25 so none remain.
            hasMore = pageIndex * pageSize < data.total;
            // Only code "0001" yields items; any other code reaches the caller as a failure with a
            // null throwable and the server's message.
            if (TextUtils.equals(response.code, "0001")) {
              List<CustomerItem> items = parseItems(data);
              callback.onSuccess(items);
              return;
            }

            callback.onFailure(null, response.message);
          }
        });
  }

  /**
   * Returns an empty list, never null, when there are no rows, so callers can tell "no customers"
   * from a reply with no data.
   */
  private List<CustomerItem> parseItems(CustomData data) {
    List<CustomerItem> items = new ArrayList<>();
    if (data != null) {
      total = data.total;
      List<CustomData.DataItem> dataItems = data.rows;
      if (dataItems != null && !dataItems.isEmpty()) {
        int size = dataItems.size();
        for (int i = 0; i < size; i++) {
          items.add(convertItem(dataItems.get(i)));
        }
      }
    }
    return items;
  }

  private CustomerItem convertItem(CustomData.DataItem item) {
    CustomerItem customerItem = new CustomerItem();
    customerItem.id = item.id;
    // Only "M" selects the first title string; any other value, including null, selects the
    // second.
    customerItem.sexDesc = TextUtils.equals(item.sex, "M") ? "先生" : "女士";
    customerItem.customerName = item.customerName;
    customerItem.mobileTel = item.mobileTel;
    customerItem.validDesc = item.validDesc;
    customerItem.validityTime = item.validityTime;
    customerItem.leftDay = item.leftDay;

    // House names are joined with commas and no trailing separator, so two houses A and B give
    // "A,B", and a null list gives an empty string.
    StringBuilder sb = new StringBuilder();
    List<CustomData.IntentionItem> houseList = item.intentionalHouseList;
    if (houseList != null) {
      int houseSize = houseList.size();
      for (int i = 0; i < houseSize; i++) {
        sb.append(houseList.get(i).houseFullName);
        if (i < houseSize - 1) {
          sb.append(",");
        }
      }
    }
    customerItem.houseNames = sb.toString();

    return customerItem;
  }

  /**
   * Returns the hasMore flag from the last reply that had data.
   */
  public boolean getDisposables() {
    return hasMore;
  }

  /**
   * Sends {"id": customerId} and passes the raw response to the callback, so the caller must check
   * the response code itself.
   */
  public void deleteCustomer(String customerId,
      com.rallevel.partner.ui.presenter.ResponseCallback<HttpResponse<Object>> callback) {
    String token = AppPrefs.getInstance().getToken();
    HashMap<String, String> params = new HashMap<>();
    params.put("id", customerId);
    RequestBody body = toJsonBody(params);
    request(getApiService().deleteCustomer(token, body), callback);
  }

  /**
   * Same request shape as deleteCustomer; the validity data is not parsed here.
   */
  public void queryValidity(String customerId,
      com.rallevel.partner.ui.presenter.ResponseCallback<HttpResponse<ValidData>> callback) {
    String token = AppPrefs.getInstance().getToken();
    HashMap<String, String> params = new HashMap<>();
    params.put("id", customerId);
    RequestBody body = toJsonBody(params);
    request(getApiService().queryValidity(token, body), callback);
  }

  public int getTotal() {
    return total;
  }
}
