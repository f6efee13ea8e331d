/*
 * Shows a read-only list of NodeInfo entries passed in the intent, with the customer name as the
 * title. Pull-to-refresh and load-more are off because nothing is fetched here; the whole list
 * arrives with the intent.
 */
package com.rallevel.partner.ui.report.client.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.adapter.ProcessAdapter;
import com.rallevel.partner.recycleview.XRecycleView;
import com.rallevel.partner.ui.base.BaseNetActivity;

import java.util.ArrayList;

public class CustomProcessActivity extends BaseNetActivity {
  private ArrayList<NodeInfo> nodes;
  private View emptyView;

  @Override
  protected void configureGapView(View emptyView) {
    super.configureGapView(emptyView);
    // Keeps the gap view, hidden at first, so checkEmpty can show it later.
    this.emptyView = emptyView;
    emptyView.setVisibility(View.GONE);
  }

  /**
   * The extra keys must match those read in getTitleText.
   */
  public static void start(Context context, String customerName, ArrayList<NodeInfo> nodes) {
    Intent intent = new Intent(context, CustomProcessActivity.class);
    intent.putExtra("extra", customerName);
    intent.putParcelableArrayListExtra("extra_intent", nodes);
    context.startActivity(intent);
  }

  @Override
  protected String getTitleText(TextView textView) {
    Intent intent = getIntent();
    ArrayList<NodeInfo> temp = intent.getParcelableArrayListExtra("extra_intent");
    // Copies into a new list so nodes is never null, even without the extra; it must be filled
    // before setupRecyclerView builds the adapter from it.
    nodes = new ArrayList<>();
    if (temp != null) {
      nodes.addAll(temp);
    }
    return intent.getStringExtra("extra");
  }

  @Override
  protected int getSubContentLayout() {
    return R.layout.activity_custom_process;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupRecyclerView();
  }

  protected void setupRecyclerView() {
    XRecycleView recycleView = (XRecycleView) findViewById(R.id.recycle_view);
    recycleView.setLayoutManager(new LinearLayoutManager(this));
    recycleView.setPullRefreshEnabled(false);
    recycleView.setLoadingMoreEnabled(false);
    ProcessAdapter adapter =
        new ProcessAdapter(this, nodes);
    // Every row uses the single holder_custom_process layout.
    adapter.register(R.layout.holder_custom_process, new CustomProcessHolder());
    recycleView.setAdapter(adapter);

    // 检查是否有数据
    checkEmpty();
  }

  /**
   * An empty list only ends the loading state; a non-empty list shows the content and makes the
   * gap view visible.
   */
  private void checkEmpty() {
    if (nodes.isEmpty()) {
      hideLoading();
    } else {
      showContent();
      emptyView.setVisibility(View.VISIBLE);
    }
  }
}
