/*
 * Lets the user pick either a house listing or an estate, chosen by the "type" extra, and returns
 * the pick as an IntentObj extra named "obj" with RESULT_OK. The mode flag set in getTitleText
 * decides which params object, list, adapter and presenter call each later step uses, and
 * initViews creates only one list and adapter pair. Loads go through HouseListPresenter, which
 * calls back into showShelfList or showEstateList. Typing edits the current params in place and
 * reloads after a 500 ms pause, while pull-to-refresh and load-more reuse the same params object.
 */
package com.rallevel.partner.ui.main.house;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.adapter.ProcessAdapter;
import com.rallevel.partner.recycleview.XRecycleView;
import com.rallevel.partner.ui.presenter.BaseMvpActivity;
import com.rallevel.partner.ui.presenter.BasePresenter;
import com.rallevel.partner.ui.main.shelf.EstateListData;
import com.rallevel.partner.ui.main.shelf.EstateParams;
import com.rallevel.partner.ui.main.shelf.ShelfListData;
import com.rallevel.partner.ui.main.shelf.ShelfParams;
import com.rallevel.partner.ui.weidget.MultipleStateLayout;
import com.rallevel.partner.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择房屋或楼盘信息
 */

public class SelectHouseActivity extends BaseMvpActivity implements HouseListView {

    @BindView(R.id.et_house_name)
    EditText houseName;
    @BindView(R.id.recycle_view)
    XRecycleView recycleView;
    @BindView(R.id.layout_state_new)
    MultipleStateLayout newStateLayout;

    /**
     * Of these list and adapter fields, initViews creates only the pair for the current mode; the
     * other pair stays null.
     */
    private ArrayList<ShelfListData.ListItem> shelfList;
    private ArrayList<EstateListData.ListItem> estateList;
    /**
     * Defaults to false, so without a "type" extra the screen runs in estate mode.
     */
    private boolean isShelfMode;
    /**
     * Field initializers provide usable defaults; loadParams may replace either one with the
     * caller's object, which the search box then edits in place.
     */
    private ShelfParams shelfParams = new ShelfParams();
    private EstateParams estateParams = new EstateParams();
    private ShelfListAdapter shelfAdapter;
    private EstateListAdapter estateAdapter;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    protected HouseListPresenter newPresenter() {
        return new HouseListPresenter(this);
    }

    @Override
    protected void initViews() {
        recycleView.setLayoutManager(new LinearLayoutManager(this));

        if (isShelfMode) {
            houseName.setHint(R.string.input_house_nub_client);
            shelfList = new ArrayList<>();
            shelfAdapter = new ShelfListAdapter(this, shelfList, R.layout.holder_select_house_type);
            recycleView.setAdapter(shelfAdapter);
        } else {
            houseName.setHint(R.string.input_estate_nub_client);
            estateList = new ArrayList<>();
            estateAdapter = new EstateListAdapter(this, estateList, R.layout.holder_select_estate_type);
            recycleView.setAdapter(estateAdapter);
        }

        // bindListeners calls attachView, and it runs before loadParams issues the first request.
        bindListeners();
        loadParams();
    }

    @Override
    protected String getTitleText(TextView mTvTitle) {
        // Only an exact "01" selects shelf mode; any other value, including null, selects estate
        // mode, and a missing extra leaves the default.
        if (getIntent().hasExtra("type")) {
            isShelfMode = "01".equals(getIntent().getStringExtra("type"));
        }

        return isShelfMode ? getString(R.string.offer_house_name_title) : getString(R.string.offer_area_name_title);
    }

    @Override
    protected int getSubContentLayout() {
        return R.layout.activity_select_house;
    }

    /**
     * Both modes read the same "mShelfParams" extra and cast it to the current mode's type. The
     * caller must pass a ShelfParams for type "01" and an EstateParams otherwise. Without the
     * extra, empty params (page 1, no filter) are used.
     */
    private void loadParams() {
        if (isShelfMode) {
            if (getIntent().hasExtra("mShelfParams")) {
                shelfParams = (ShelfParams) getIntent().getSerializableExtra("mShelfParams");
            }
            ((HouseListPresenter) presenter).loadShelfList(shelfParams, false);
        } else {
            if (getIntent().hasExtra("mShelfParams")) {
                estateParams = (EstateParams) getIntent().getSerializableExtra("mShelfParams");
            }
            ((HouseListPresenter) presenter).loadEstateList(estateParams, false);
        }
    }

    @Override
    public void showError(Throwable throwable, String msg) {
        // Both completion calls are made because the failing request may have been a refresh or a
        // load-more, and this callback does not say which.
        recycleView.refreshComplete();
        recycleView.loadMoreComplete();
        // An empty or null message ends the loading state without showing a toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(this, msg, false);
        }
    }

    @Override
    public void showError(String msg) {
        showError(null, msg);
    }

    private void bindListeners() {
        ((HouseListPresenter) presenter).attachView(this);

        if (isShelfMode) {
            shelfAdapter.setOnItemClickListener(new ProcessAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    Intent intent = new Intent();
                    IntentObj obj = new IntentObj();
                    // Subtracting one turns the reported position into the list index, so position
                    // 1 returns the first item.
                    ShelfListData.ListItem item = shelfList.get(position - 1);
                    // Only id and name are returned for a house; category is left unset, unlike in
                    // the estate branch.
                    obj.buildid = item.id;
                    obj.buildname = item.buildname;
                    intent.putExtra("obj", obj);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                    return false;
                }
            });
        } else {
            estateAdapter.setOnItemClickListener(new ProcessAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    Intent intent = new Intent();
                    IntentObj obj = new IntentObj();
                    EstateListData.ListItem item = estateList.get(position - 1);
                    // For an estate, the project id fills buildid and projectSource goes into
                    // category.
                    obj.buildid = item.projectId;
                    obj.buildname = item.projectName;
                    obj.category = item.projectSource;
                    intent.putExtra("obj", obj);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                    return false;
                }
            });
        }

        recycleView.setLoadingListener(new XRecycleView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh passes isLoadMore false, so showShelfList or showEstateList replaces the
                // list; the params keep any typed filter.
                if (isShelfMode) {
                    ((HouseListPresenter) presenter).loadShelfList(shelfParams, false);
                } else {
                    ((HouseListPresenter) presenter).loadEstateList(estateParams, false);
                }
            }

            @Override
            public void onLoadMore() {
                // Load-more passes true, so the results are appended instead of replacing the
                // list.
                if (isShelfMode) {
                    ((HouseListPresenter) presenter).loadShelfList(shelfParams, true);
                } else {
                    ((HouseListPresenter) presenter).loadEstateList(estateParams, true);
                }
            }
        });

        houseName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isShelfMode) {
                    // Each keystroke writes the filter straight into the active params, so refresh
                    // and load-more also use it.
                    shelfParams.buildname = s.toString();
                } else {
                    estateParams.setProjectName(s.toString());
                }
                // Every change restarts the 500 ms timer: typing "abc" quickly sends one request,
                // 500 ms after the "c".
                scheduleSearch(500);
            }
        });

        houseName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key fires at once, but only when the filter is non-empty; the action
                // is consumed either way by returning true.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (isShelfMode) {
                        if (!TextUtils.isEmpty(shelfParams.buildname)) {
                            KeyboardUtils.toggleSoftInput2(SelectHouseActivity.this);
                            scheduleSearch(0);
                        }
                    } else {
                        if (!TextUtils.isEmpty(estateParams.getProjectName())) {
                            KeyboardUtils.toggleSoftInput2(SelectHouseActivity.this);
                            scheduleSearch(0);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Reads the mode and params when it runs, so it searches for whatever the box holds once the
     * delay expires.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShelfMode) {
                ((HouseListPresenter) presenter).loadShelfList(shelfParams, false);
            } else {
                ((HouseListPresenter) presenter).loadEstateList(estateParams, false);
            }
        }
    };

    // Restarts the pending reload, so quick typing triggers only one search
    private void scheduleSearch(long delay) {
        // Even with a delay of 0, postDelayed runs the search on a later pass of the main looper,
        // not inside this call.
        getWindow().getDecorView().removeCallbacks(searchRunnable);
        getWindow().getDecorView().postDelayed(searchRunnable, delay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((HouseListPresenter) presenter).detachView();
        // Removing the pending search stops a delayed reload from firing after destroy.
        getWindow().getDecorView().removeCallbacks(searchRunnable);
    }

    @Override
    public void showShelfList(List<ShelfListData.ListItem> houses, boolean isLoadMore, boolean hasMore) {
        // Load-more stays enabled only while the presenter reports more pages.
        recycleView.setLoadingMoreEnabled(hasMore);
        // A fresh load replaces the list and switches between content and empty state; a load-more
        // only appends, so an empty extra page leaves the current view unchanged.
        if(!isLoadMore) {
            if (houses.size() > 0) {
                recycleView.setVisibility(View.VISIBLE);
                newStateLayout.showContent();
            } else {
                recycleView.setVisibility(View.GONE);
                newStateLayout.showEmpty();
            }

            // The list is cleared and refilled rather than reassigned, which keeps the same
            // instance the adapter was built with.
            shelfList.clear();
            shelfList.addAll(houses);
            recycleView.refreshComplete();
        } else {
            shelfList.addAll(houses);
            recycleView.loadMoreComplete();
        }

        shelfAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEstateList(List<EstateListData.ListItem> estates, boolean isLoadMore, boolean hasMore) {
        // Follows the same flow as showShelfList, applied to the estate list and adapter.
        recycleView.setLoadingMoreEnabled(hasMore);
        if(!isLoadMore) {
            if (estates.size() > 0) {
                recycleView.setVisibility(View.VISIBLE);
                newStateLayout.showContent();
            } else {
                recycleView.setVisibility(View.GONE);
                newStateLayout.showEmpty();
            }

            estateList.clear();
            estateList.addAll(estates);
            recycleView.refreshComplete();
        } else {
            estateList.addAll(estates);
            recycleView.loadMoreComplete();
        }

        estateAdapter.notifyDataSetChanged();
    }
}
