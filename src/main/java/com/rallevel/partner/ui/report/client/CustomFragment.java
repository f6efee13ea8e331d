/*
 * Shows a paged, searchable customer list in an XRecycleView inside a MultipleStateLayout.
 * pageIndex is the next page to request. It resets to 1 on refresh, search, tab switch-in and
 * CustomerChangedEvent, and advances only after showCustomers accepts a page. requestPage asks
 * CustomerListPresenter for that page with the current keyword; the presenter answers through
 * showCustomers or showError, which pick the loading, empty, error or content state. Text edits
 * are debounced by 200 ms through reloadRunnable posted on the window's decor view.
 */
package com.rallevel.partner.ui.report.client;

import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.rallevel.partner.R;
import com.rallevel.partner.adapter.ProcessAdapter;
import com.rallevel.partner.recycleview.XRecycleView;
import com.rallevel.partner.ui.presenter.BaseMvpFragment;
import com.rallevel.partner.ui.presenter.BasePresenter;
import com.rallevel.partner.ui.weidget.MultipleStateLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomFragment extends BaseMvpFragment implements CustomerListView {

    @BindView(R.id.et_search)
    EditText mSearchEt;
    @BindView(R.id.tv_count)
    TextView mCountTv;
    @BindView(R.id.recycle_view)
    XRecycleView mRecycleView;
    @BindView(R.id.layout_state)
    MultipleStateLayout mStateLayout;

    /**
     * Backing list shared with the adapter; it is changed in place and then notifyDataSetChanged
     * is called.
     */
    private List<CustomerItem> items;
    private ProcessAdapter adapter;

    private int pageIndex = 1;
    private String keyword;
    /**
     * Reads keyword when it runs, not when it was posted, so the newest text is searched.
     */
    private Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            searchClients(keyword);
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return createPresenter2();
    }

    @Override
    public void showError(Throwable throwable, String msg) {
        // A failed first page replaces the screen with the error state; a failed later page only
        // marks load-more as failed and keeps the rows already shown.
        if (pageIndex == 1) {
            showErrorState();
        } else {
            mRecycleView.loadMoreFailed();
        }
    }

    @Override
    public void showCustomers(List<CustomerItem> list, boolean hasNext, int count) {
        mRecycleView.refreshComplete();
        mRecycleView.loadMoreComplete();
        if (pageIndex == 1) {
            // An empty first page shows the empty state and returns before items, the count, the
            // load-more flag or pageIndex change.
            if (list.isEmpty()) {
                hideLoading();
                return;
            }
            items.clear();
            items.addAll(list);
        }
        else {
            items.addAll(list);
        }

        // hasNext controls whether reaching the end of the list can trigger onLoadMore again.
        mRecycleView.setLoadingMoreEnabled(hasNext);
        adapter.notifyDataSetChanged();
        updateCount(count);

        // Advanced only here, so a failed page is requested again with the same index; after pages
        // 1 and 2 load, pageIndex is 3.
        pageIndex++;
        showContent();
    }

    protected void requestPage() {
        // Builds the presenter if none exists yet, so a request made before it was created still
        // has one to call.
        if (presenter == null) {
            initPresenter();
        }
        ((CustomerListPresenter) presenter).loadCustomers(pageIndex, keyword);
    }

    protected CustomerListPresenter createPresenter2() {
        return new CustomerListPresenter(context);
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
    protected void initContent(View rootView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecycleView.setLayoutManager(layoutManager);

        items = new ArrayList<>();
        adapter = new ProcessAdapter(context, items);
        adapter.register(R.layout.holder_custom, new CustomItemBinder());
        mRecycleView.setAdapter(adapter);
        updateCount(items.size());

        mRecycleView.setLoadingMoreEnabled(true);
        mRecycleView.setLoadingListener(new XRecycleView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                requestPage();
            }

            @Override
            public void onLoadMore() {
                requestPage();
            }
        });
        mRecycleView.refresh();
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The search key submits at once with the trimmed text; returning true consumes
                // the action, and other actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keywords = mSearchEt.getText().toString().trim();
                    pageIndex = 1;
                    keyword = keywords;
                    requestPage();
                    return true;
                }
                return false;
            }
        });
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Untrimmed text is stored here, unlike in the search-key path.
                keyword = editable.toString();
                pageIndex = 1;
                // Each edit cancels the pending search and posts a new one, so typing two letters
                // 100 ms apart sends one request, 200 ms after the second.
                scheduleSearch(200);
            }
        });

        showLoading();
    }

    protected void initData() {
        showLoading();
        requestPage();
    }

    @Override
    public void showLoading() {
        mStateLayout.showLoading();
    }

    @Override
    public void showContent() {
        mStateLayout.showContent();
    }

    public void showErrorState() {
        mStateLayout.showError();
    }

    @Override
    public void hideLoading() {
        mStateLayout.showEmpty();
    }

    @Override
    public void onSwitchIn() {
        super.onSwitchIn();
        // Each time this tab is shown the list reloads from page 1, whose reply replaces the
        // existing rows.
        pageIndex = 1;
        requestPage();
    }

    @Override
    public void onSwitchOut() {
        super.onSwitchOut();
    }

    private void updateCount(int count) {
        // The string resource is formatted with the count and parsed as HTML so any markup in it
        // is rendered.
        String countTxt = getString(R.string.custom_count, count);
        mCountTv.setText(Html.fromHtml(countTxt));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CustomerChangedEvent event) {
        // items is cleared before the reload, and the adapter is notified right away.
        items.clear();
        adapter.notifyDataSetChanged();
        // Resetting to 1 makes showCustomers treat the reply as a first page.
        pageIndex = 1;
        requestPage();
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_client;
    }

    /**
     * Unlike requestPage it does not create a missing presenter; it sends the keyword passed from
     * reloadRunnable with the current pageIndex.
     */
    private void searchClients(String keyword) {
        ((CustomerListPresenter) presenter).loadCustomers(pageIndex, keyword);
    }

    private void scheduleSearch(long delayMillis) {
        View rootView = getActivity().getWindow().getDecorView();
        // Removing first keeps at most one pending copy of this runnable on the decor view.
        rootView.removeCallbacks(reloadRunnable);
        rootView.postDelayed(reloadRunnable, delayMillis);
    }
}
