/*
 * Shows one customer's details as a list with mixed row types. It fetches them through
 * CustomDetailPresenter on every resume, with a loading state, and again without one when a
 * CustomerChangedEvent arrives on the main thread. showList fills the shared adapter list and
 * builds the InfoIntent that the edit button passes to CustomEditActivity. A contact row dials the
 * manager phone saved in preferences and is hidden when there is none.
 */
package com.rallevel.partner.ui.report.client.detail;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevel.partner.R;
import com.rallevel.partner.adapter.ContactAdapter;
import com.rallevel.partner.ui.presenter.BaseMvpActivity;
import com.rallevel.partner.ui.presenter.BasePresenter;
import com.rallevel.partner.ui.login.ManagerBean;
import com.rallevel.partner.ui.report.client.CustomerChangedEvent;
import com.rallevel.partner.ui.report.client.CustomerItem;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.util.DialUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomDetailActivity extends BaseMvpActivity
    implements CustomDetailView {
  @BindView(R.id.recycle_view) RecyclerView mRecycleView;
  @BindView(R.id.layout_contact) View mContactView;

  private String customerId;
  private ContactAdapter adapter;
  private ArrayList<Object> items;
  private String contactPhone;

  /**
   * Stays null until the first showList and is rebuilt on each load, so the edit screen always
   * gets the latest loaded values.
   */
  private InfoIntent intentInfo;

  protected BasePresenter getPresenter() {
    return createPresenter();
  }

  /**
   * The "extra_id" key must match the one read in initViews.
   */
  public static void start(Context context, String customerId) {
    Intent intent = new Intent(context, CustomDetailActivity.class);
    intent.putExtra("extra_id", customerId);
    context.startActivity(intent);
  }

  @Override
  public void showError(Throwable throwable, String message) {
    showNetError();
  }

  @Override
  protected void onRetry() {
    // Retry repeats the full fetch, including the loading state.
    fetchDetail();
  }

  @Override
  protected boolean useEventBus() {
    return true;
  }

  @Override
  protected boolean useButterKnife() {
    return true;
  }

  @Override
  protected String getTitleText(TextView textView) {
    return "客户详情";
  }

  protected CustomDetailPresenter createPresenter() {
    return new CustomDetailPresenter(this);
  }

  @Override
  protected void initViews() {
    customerId = getIntent().getStringExtra("extra_id");
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    mRecycleView.setLayoutManager(layoutManager);
    items = new ArrayList<>();
    adapter = new ContactAdapter(this, items);
    // Rows are matched to holders by the item's class: CustomerItem is the header, then
    // DetailProcessItem, then ContactViewHolder.
    adapter.register(CustomerItem.class, new DetailTitleHolder());
    adapter.register(DetailProcessItem.class, new DetailProcessHolder());
    adapter.register(ContactViewHolder.class, new DetailRecommendHolder());
    mRecycleView.setAdapter(adapter);

    ManagerBean managerBean =
        AppPrefs.getInstance().getManagerInfo();
    // With no manager or an empty phone the row is removed, so its click, which would dial a null
    // contactPhone, cannot happen.
    if (managerBean == null || TextUtils.isEmpty(managerBean.mobileTel)) {
      mContactView.setVisibility(View.GONE);
    } else {
      contactPhone = managerBean.mobileTel;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Fetching on every resume also refreshes the details when CustomEditActivity finishes and
    // this screen comes back.
    fetchDetail();
  }

  private void fetchDetail() {
    showLoading();
    ((CustomDetailPresenter) presenter).loadDetail(customerId);
  }

  @Override
  protected int getSubContentLayout() {
    return R.layout.activity_custom_detail;
  }

  @OnClick({R.id.tv_edit, R.id.layout_contact})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.layout_contact:
        DialUtils.dial(this, contactPhone);
        break;
      case R.id.tv_edit:
        CustomEditActivity.start(this, intentInfo);
        break;
    }
  }

  @Override
  public void showList(List<Object> list) {
    showContent();
    // Clears and refills the same list object the adapter holds; assigning a new list would leave
    // the adapter showing the old rows.
    items.clear();
    items.addAll(list);
    adapter.notifyDataSetChanged();

    intentInfo = new InfoIntent();
    // Expects the first element to be the CustomerItem header; an empty list or another type there
    // would throw.
    CustomerItem customerItem = (CustomerItem) list.get(0);
    intentInfo.id = customerItem.id;
    intentInfo.customerName = customerItem.customerName;
    intentInfo.sexDesc = customerItem.sexDesc;
    intentInfo.remark = customerItem.remark;
  }

  /**
   * Reloads without showLoading, so the current rows stay visible until the new list arrives.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(CustomerChangedEvent event) {
    ((CustomDetailPresenter) presenter).loadDetail(customerId);
  }
}
