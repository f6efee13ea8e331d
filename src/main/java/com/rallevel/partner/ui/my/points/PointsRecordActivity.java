/*
 * Screen of the user's points: a header with a total, per-rule sums and a pie chart sits above a
 * paged list of month and detail rows. On resume and on pull-to-refresh it asks the presenter for
 * the sums and the first page, and load-more asks for the next page. The presenter answers through
 * showPointsSums, showPointsRecords or showError, which fill the header, the shared items list and
 * the empty view.
 */
package com.rallevel.partner.ui.my.points;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.rallevel.library.util.DensityUtils;
import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.adapter.ContactAdapter;
import com.rallevel.partner.adapter.SpaceItemDecoration;
import com.rallevel.partner.recycleview.XRecycleView;
import com.rallevel.partner.ui.presenter.BaseMvpActivity;
import com.rallevel.partner.ui.weidget.PieChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc : 积分详情
 */
public class PointsRecordActivity extends BaseMvpActivity implements XRecycleView.LoadingListener, PointsView {

    @BindView(R.id.xRecycleView)
    XRecycleView xRecycleView;
    @BindView(R.id.ll_empty)
    LinearLayout emptyLl;

    private PieChartView pieChartView;
    private TextView totalPointsView;
    private RecyclerView pointsRecyclerView;
    private PointsSumAdapter headerAdapter;

    /**
     * Backs the adapter: showPointsRecords appends to it or replaces it, then notifies the
     * adapter.
     */
    private List<Object> items;
    private ContactAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, PointsRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getSubContentLayout() {
        return R.layout.activity_points_record;
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    @Override
    protected String getTitleText(TextView textView) {
        return getString(R.string.my_points);
    }

    @Override
    protected String getSubtitleText(TextView textView) {
        // Makes the subtitle view act as a button that opens the earn points screen.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EarnPointsActivity.start(PointsRecordActivity.this);
            }
        });
        return getString(R.string.earn_points);
    }

    @Override
    protected void configureGapView(View gap) {
        gap.setVisibility(View.GONE);
    }

    @Override
    protected int getTitleTextColor() {
        return ContextCompat.getColor(this, R.color.red_txt_color);
    }

    @Override
    protected void initViews() {
        xRecycleView.setLayoutManager(new LinearLayoutManager(this));
        initHeader();
        items = new ArrayList<>();
        adapter = new ContactAdapter(this, items);
        // Rows are chosen by element class: detail beans use PointsDetailItem and month beans use
        // PointsMonthItem.
        adapter.register(PointsRecordDetailBean.class, new PointsDetailItem());
        adapter.register(PointsRecordMonthBean.class, new PointsMonthItem());
        xRecycleView.setAdapter(adapter);
        xRecycleView.setLoadingListener(this);
    }

    private void initHeader() {
        // The header is inflated without a parent and then added as a header view of the main
        // list.
        View view = View.inflate(this, R.layout.layout_my_points_top, null);
        pieChartView = (PieChartView) view.findViewById(R.id.pieChartView);
        totalPointsView = (TextView) view.findViewById(R.id.tv_total_points);
        pointsRecyclerView = (RecyclerView) view.findViewById(R.id.rv_points);
        pointsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        pointsRecyclerView.setHasFixedSize(true);
        headerAdapter = new PointsSumAdapter(this);
        pointsRecyclerView.setAdapter(headerAdapter);
        pointsRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(this,10f)));
        xRecycleView.addHeaderView(view);
        pointsRecyclerView.setFocusable(false);
        pointsRecyclerView.setFocusableInTouchMode(false);
    }

    @Override
    protected void onResume() {
        // Clearing the flag before the base onResume and calling onResumeAfterLogin directly makes
        // both loads run on each return while logged in.
        resumeAfterLogin = false;
        super.onResume();
        onResumeAfterLogin();
    }

    @Override
    protected void onResumeAfterLogin() {
        if (!checkLogin()) {
            return;
        }
        showLoading();
        ((PointsRecordPresenter) presenter).loadPointsSum();
        ((PointsRecordPresenter) presenter).loadRecords(false);
    }

    @Override
    protected PointsRecordPresenter createPresenter() {
        return new PointsRecordPresenter(this);
    }

    @Override
    public void showError(Throwable e, String errorMsg) {
        // Ends both the refresh and load-more spinners, since the failed request could have been
        // either one.
        handleError(e, errorMsg);
        showNetError();
        ToastUtils.showToast(this,errorMsg,false);
        xRecycleView.refreshComplete();
        xRecycleView.loadMoreComplete();
    }

    /**
     * Pull-to-refresh sends the same two requests as resume: the sums and the first page.
     */
    @Override
    public void onRefresh() {
        ((PointsRecordPresenter) presenter).loadPointsSum();
        ((PointsRecordPresenter) presenter).loadRecords(false);
    }

    /**
     * Load-more requests only the next page of records, and the sums stay as they are.
     */
    @Override
    public void onLoadMore() {
        ((PointsRecordPresenter) presenter).loadRecords(true);
    }

    @Override
    public void showPointsSums(List<PointsSumBean> list) {
        showContent();
        // Entry 0 holds the grand total. A null or empty list, or a total of 0, swaps the list for
        // the empty view and skips the chart.
        if (list == null || list.size() == 0 || list.get(0).getRuleTotal() == 0) {
            xRecycleView.setVisibility(View.GONE);
            emptyLl.setVisibility(View.VISIBLE);
            return;
        }
        xRecycleView.setVisibility(View.VISIBLE);
        emptyLl.setVisibility(View.GONE);
        bindPieChart(list);
    }

    @Override
    public void showPointsRecords(List<Object> list, boolean canLoadMore, boolean enableLoadMore) {
        showContent();
        // canLoadMore marks a next-page answer, whose rows are appended. Otherwise the list is
        // replaced, so a refresh after two loaded pages leaves only the new first page.
        if (canLoadMore) {
            items.addAll(list);
            xRecycleView.loadMoreComplete();
        } else {
            items.clear();
            items.addAll(list);
            xRecycleView.refreshComplete();
        }
        adapter.notifyDataSetChanged();
        // enableLoadMore decides whether further load-more requests can start.
        xRecycleView.setLoadingMoreEnabled(enableLoadMore);
    }

    private void bindPieChart(List<PointsSumBean> list) {
        // Entry 0 gives the total in the text; entries from index 1 become the slices.
        long totalPoints = list.get(0).getRuleTotal();
        totalPointsView.setText(list.get(0).getRuleName() + "  " + totalPoints);
        headerAdapter.setSums(list);

        List<PieChartView.PieData> datas = new ArrayList<>();
        float eachValue;
        long sum = 0;
        String name;
        int color;
        // The slices are summed first so that each share is its total over that sum: totals 30 and
        // 10 give 0.75 and 0.25.
        for (int i = 1; i < list.size(); i++) {
            sum += list.get(i).getRuleTotal();
        }
        for (int i = 1; i < list.size(); i++) {
            PointsSumBean item = list.get(i);
            name = item.getRuleName();
            eachValue = (float) item.getRuleTotal() / sum;
            // Slice colors come from the header adapter, with index 0 for entry 1.
            color = headerAdapter.pickColor(item, i - 1);
            datas.add(new PieChartView.PieData(name, eachValue, color));
        }
        // With only the total entry there are no slices, and the chart keeps its earlier data.
        if (!datas.isEmpty()) {
            pieChartView.setPieDataList(datas);
        }
    }

}
