/*
 * Shows a paged, searchable list of the user's estates; the list is loaded through ReportPresenter
 * and handed back to showEstates. pageNo and keyword are shared by the search box, pull-to-refresh
 * and load-more: search and refresh go back to page 1, load-more moves on one page, and all of
 * them use the stored keyword. Page 1 replaces the list, later pages are appended, and load-more
 * stays on only while the server total exceeds the loaded count. Each switch-in clears the search
 * and reloads; tapping a row opens EstateDetailActivity for its buildEntryId.
 */
package com.rallevel.partner.ui.report;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;

import com.rallevel.partner.R;
import com.rallevel.partner.recycleview.XRecycleView;
import com.rallevel.partner.ui.adapter.AppRecyclerAdapter;
import com.rallevel.partner.ui.adapter.BaseRecyclerAdapter;
import com.rallevel.partner.ui.adapter.MultiItem;
import com.rallevel.partner.ui.base.LazyFragment;
import com.rallevel.partner.ui.mvp.Rows;
import com.rallevel.partner.ui.report.estate.EstateBean;
import com.rallevel.partner.ui.report.estate.EstateItem;
import com.rallevel.partner.ui.weidget.ClearEditText;
import com.rallevel.partner.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的楼盘
 */
public class MyEstateFragment extends LazyFragment implements ReportContract.ReportView2 {

    @BindView(R.id.estate_search)
    ClearEditText estateSearch;
    @BindView(R.id.estate_total)
    TextView estateTotal;
    @BindView(R.id.estate_recycleview)
    XRecycleView mRecycleView;


    private ReportPresenter presenter;
    private AppRecyclerAdapter adapter;
    private int pageNo;
    /**
     * Last searched keyword; empty means no filter, and it also decides whether an empty result
     * shows the error state.
     */
    String keyword = "";

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_my_estate;
    }

    @Override
    protected void initView() {
        presenter = new ReportPresenter(activity, this);
        adapter = new AppRecyclerAdapter(activity, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        mRecycleView.setLoadingMoreEnabled(true);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(adapter);
        initListeners();
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    private void resetSearch() {
        keyword = "";
        estateSearch.setText(keyword);
        initData();
    }

    private void initListeners() {
        estateSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The local keyword shadows the field and is stored only after the request is
                    // sent, so later refresh and load-more calls use it too.
                    String keyword = estateSearch.getText().toString().trim();
                    pageNo = 1;
                    presenter.loadEstates(pageNo, keyword);
                    MyEstateFragment.this.keyword = keyword;
                    handled = true;
                }
                return handled;
            }
        });
        mRecycleView.setLoadingListener(new XRecycleView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                presenter.loadEstates(pageNo, keyword);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request, so showEstates sees pageNo above 1 and
                // appends.
                pageNo++;
                presenter.loadEstates(pageNo, keyword);
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MultiItem>() {
            @Override
            public void onItemClick(View view, int position, MultiItem data) {
                Object o = data.getItemData();
                if (o instanceof EstateBean) {
                    EstateBean bean = (EstateBean) o;
                    EstateDetailActivity.start(activity, bean.buildEntryId);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Without a login bean nothing is requested and the empty state is shown.
        if (AppPrefs.getInstance().getLoginBean() != null) {
            showLoading();
            mRecycleView.refresh();
        } else {
            showEmpty();
        }
    }

    @Override
    public void showError(String msg) {
        showEmpty();
    }

    @Override
    public void showEstates(Rows<EstateBean> rows) {
        List<EstateBean> list = rows.rows;
        int total = rows.total;
        mRecycleView.refreshComplete();
        mRecycleView.loadMoreComplete();
        // An empty result with no keyword shows the no-argument error state; with a keyword, an
        // empty list is still shown as content along with the server's total.
        if (TextUtils.isEmpty(keyword) && (list == null || list.size() == 0)) {
            showError();
        } else {
            ArrayList<MultiItem> data = new ArrayList<>();
            // A null list is treated as empty here.
            for (EstateBean bean : list != null ? list : new ArrayList<EstateBean>()) {
                data.add(new EstateItem(bean));
            }
            if (pageNo == 1) {
                adapter.refreshItems(data);
            } else {
                adapter.getData().addAll(data);
                adapter.notifyDataSetChanged();
            }
            // For example, a total of 25 with 20 rows loaded keeps load-more on, and at 25 rows it
            // turns off.
            boolean more = total > adapter.getData().size();
            mRecycleView.setLoadingMoreEnabled(more);
            estateTotal.setText(getString(R.string.estate_total_num, total));
            showContent();
        }
    }

    @Override
    public void onSwitchIn() {
        super.onSwitchIn();
        // Each time onSwitchIn runs, the search is cleared and the list reloads from page 1.
        resetSearch();
    }
}
