/*
 * Lets the user pick a project or listing for a customer, either to recommend it or to return it
 * to the screen that opened this one for a result. The customer and mode arrive as a
 * RecommendSource extra. loadData asks RecommendPresenter for new projects or shelf listings by
 * city, keyword and page, and results come back through showHouses and showError. Typing debounces
 * a reload, the list pages with load-more, and the single selected row is either submitted through
 * the presenter or handed to ReportCustomerActivity.
 */
package com.rallevel.partner.ui.report.client.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.adapter.ProcessAdapter;
import com.rallevel.partner.recycleview.XRecycleView;
import com.rallevel.partner.ui.base.BaseTitleActivity;
import com.rallevel.partner.ui.presenter.ResponseCallback;
import com.rallevel.partner.ui.main.IntentionalHouseBean;
import com.rallevel.partner.ui.main.ReportCustomerActivity;
import com.rallevel.partner.ui.main.house.IntentObj;
import com.rallevel.partner.ui.mvp.HttpResponse;
import com.rallevel.partner.ui.weidget.MultipleStateLayout;
import com.rallevel.partner.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends BaseTitleActivity implements RecommendView {

    private RecommendPresenter presenter;
    private EditText searchEdit;
    private XRecycleView recycleView;
    private ArrayList<RecommendItem> items;
    private ProcessAdapter adapter;
    private View confirmButton;
    /**
     * Chooses shelf listings over new projects in loadData, and also picks the title and search
     * hint.
     */
    private boolean houseSourceMode;
    /**
     * True when the extra's reportRecommend equals "report_recommend". It hides the confirm button
     * and is passed to every load.
     */
    private boolean reportRecommend;
    private String customerId;
    private String cityName;
    private String customName;
    private String customPhone;
    private String cityId;
    private String keyword;
    /**
     * The page the next loadData requests. It is reset to 1 for a new search and advanced in
     * showHouses, except when the first page comes back empty.
     */
    private int pageIndex = 1;
    private String customGender;
    /**
     * The one row currently selected, or null; the confirm button acts on it.
     */
    private RecommendItem selectedItem;
    /**
     * Blocks a second recommendHouse call while one is pending, and is cleared in both callbacks.
     */
    private boolean submitting = false;
    private boolean nonBeijing = true;
    private String sourceType;
    private MultipleStateLayout stateLayout;

    /**
     * Opens the screen so the caller can receive the IntentObj result that a tap on a disabled row
     * sets.
     */
    public static void startForResult(Activity context, RecommendSource entity, int requestCode) {
        Intent intent = new Intent(context, RecommendActivity.class);
        intent.putExtra("extra_obj", entity);
        context.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context, RecommendSource entity) {
        Intent intent = new Intent(context, RecommendActivity.class);
        intent.putExtra("extra_obj", entity);
        context.startActivity(intent);
    }

    @Override
    protected String getTitleText(TextView textView) {
        // setupViews and loadData read the fields this sets, so it must run before onCreate
        // reaches setupViews.
        loadExtras();
        // Report mode picks between the two offer titles and other modes between the two recommend
        // titles, each by houseSourceMode.
        if (reportRecommend) {
            return houseSourceMode ? getString(R.string.offer_house_name_title) : getString(R.string.offer_area_name_title);
        }
        return houseSourceMode ? getString(R.string.recommend_house_source) : getString(R.string.recommend_house);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        // Views must be bound before setupViews uses them, and setupViews creates the presenter
        // that loadData calls.
        bindViews();
        setupViews();
        loadData();
    }

    private void loadExtras() {
        RecommendSource entity = getIntent().getParcelableExtra("extra_obj");
        customerId = entity.customerId;
        cityName = entity.cityName;
        houseSourceMode = entity.houseSourceMode;
        cityId = StringUtils.getCityId(this, cityName);
        customName = entity.customName;
        customPhone = entity.customPhone;
        customGender = entity.customGender;
        sourceType = entity.sourceType;
        reportRecommend = TextUtils.equals(entity.reportRecommend, "report_recommend");
        // Any city name other than exactly "北京市", null included, counts as non-Beijing.
        nonBeijing = !TextUtils.equals(cityName, "北京市");
    }

    private void bindViews() {
        searchEdit = (EditText) findViewById(R.id.et_search);
        stateLayout = (MultipleStateLayout) findViewById(R.id.layout_state);
        recycleView = (XRecycleView) findViewById(R.id.recycle_view);
        confirmButton = findViewById(R.id.tv_confirm);
    }

    private void setupViews() {
        // This is the list handed to the adapter, and showHouses and toggleSelect change it in
        // place before notifying.
        items = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(linearLayoutManager);
        adapter = new ProcessAdapter(this, items);
        RecommendNewHolder newHolder = new RecommendNewHolder(nonBeijing);
        newHolder.setListener(new RecommendNewHolder.RecommendSelectListener() {
            @Override
            public void onSelect(RecommendItem item) {
                // A disabled row is not selectable. Tapping it returns its id, name and source as
                // an IntentObj with RESULT_OK and closes the screen.
                if (item.disabled) {
                    Intent result = new Intent();
                    IntentObj obj = new IntentObj();
                    obj.buildid = item.houseId;
                    obj.buildname = item.houseName;
                    obj.category = item.source;
                    result.putExtra("obj", obj);
                    setResult(RESULT_OK, result);
                    finish();
                } else {
                    toggleSelect(item);
                }
            }
        });
        RecommendOldHolder oldHolder = new RecommendOldHolder(nonBeijing);
        oldHolder.setListener(new RecommendNewHolder.RecommendSelectListener() {
            @Override
            public void onSelect(RecommendItem item) {
                // Same as the new-project case, but category is not set.
                if (item.disabled) {
                    Intent result = new Intent();
                    IntentObj obj = new IntentObj();
                    obj.buildid = item.houseId;
                    obj.buildname = item.houseName;
                    result.putExtra("obj", obj);
                    setResult(RESULT_OK, result);
                    finish();
                } else {
                    toggleSelect(item);
                }
            }
        });
        // RecommendNewHolder matches CODE_NEW items and RecommendOldHolder matches CODE_OLD items.
        adapter.addBinder(R.layout.holder_recommend_new, newHolder);
        adapter.addBinder(R.layout.holder_recommend_old, oldHolder);
        recycleView.setAdapter(adapter);


        // Load-more starts enabled and pull-to-refresh stays off; showHouses later sets load-more
        // from hasNext.
        recycleView.setLoadingMoreEnabled(true);
        recycleView.setPullRefreshEnabled(false);
        recycleView.setLoadingListener(new XRecycleView.LoadingListener() {
            @Override
            public void onRefresh() {
                //刷新
            }

            // Requests pageIndex, which showHouses has already advanced past the last page shown.
            @Override
            public void onLoadMore() {
                //加载更多
                loadData();
            }
        });
        recycleView.reset();

        // Report mode has no confirm button, so the list's bottom margin is dropped to fill that
        // space.
        if (reportRecommend) {
            confirmButton.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recycleView.getLayoutParams();
            layoutParams.bottomMargin = 0;
            recycleView.setLayoutParams(layoutParams);
        }
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing search cancels any pending debounced search and loads page 1 at once
                // with the trimmed text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchKeyword = searchEdit.getText().toString().trim();
                    pageIndex = 1;
                    keyword = searchKeyword;
                    getWindow().getDecorView().removeCallbacks(searchRunnable);
                    loadData();
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Every edit stores the untrimmed text as keyword, resets to page 1 and restarts a 500
            // ms timer. A burst of typing therefore triggers one load, 500 ms after the last
            // change.
            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString();
                pageIndex = 1;
                searchDelayed(500L);
            }
        });
        searchEdit.setHint(houseSourceMode ? R.string.input_house_nub_client : R.string.input_estate_nub_client);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedItem == null) {
                    return;
                }
                // A row whose source equals "03" goes to ReportCustomerActivity with "12" and a
                // bean carrying the customer and house. Any other source is recommended directly
                // through the presenter.
                if (TextUtils.equals(selectedItem.source, "03")) {//去报备
                    IntentionalHouseBean bean = new IntentionalHouseBean();
                    bean.cityName = cityName;
                    bean.cityId = cityId;
                    bean.setHouseFullName(selectedItem.houseName);
                    bean.setHouseId(selectedItem.houseId);
                    bean.customName = customName;
                    bean.customPhone = customPhone;
                    bean.gender = customGender;
                    bean.formRecommend = true;
                    bean.customId = customerId;
                    bean.source = selectedItem.source;
                    ReportCustomerActivity.start(RecommendActivity.this, "12", bean);
                } else {
                    // submitting stops repeated taps from sending the same recommendation twice.
                    // On failure it is cleared and the error toasted so the user can retry; on
                    // success the screen finishes.
                    if (!submitting) {
                        submitting = true;
                        presenter.recommendHouse(selectedItem, customerId, new ResponseCallback<HttpResponse<Object>>() {
                            @Override
                            public void onFailure(Throwable e, String errorMsg) {
                                ToastUtils.showToast(getApplication(), errorMsg, false);
                                submitting = false;
                            }

                            @Override
                            public void onSuccess(HttpResponse<Object> response) {
                                finish();
                                submitting = false;
                            }
                        });
                    }
                }
            }
        });
        // The presenter is created last, so nothing earlier in setupViews may call it.
        showLoading();
        presenter = new RecommendPresenter(this);
        presenter.attachView(this);
    }

    /**
     * Keeps at most one row selected, comparing rows by identity. Tapping the selected row clears
     * it, while tapping another selects it and clears the rest. selectedItem and the confirm
     * button's selected state follow the tapped row.
     */
    private void toggleSelect(RecommendItem item) {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            RecommendItem current = items.get(i);
            if (current == item) {
                current.selected = !current.selected;
                selectedItem = current.selected ? current : null;
                confirmButton.setSelected(current.selected);
            } else {
                current.selected = false;
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * With houseSourceMode, sourceType "12" asks for shelf mode "(02,03)" and any other value,
     * null included, for "01". Without it, new projects are loaded. keyword is null until the user
     * types or searches.
     */
    private void loadData() {
        if (houseSourceMode) {
            String mode = TextUtils.equals(sourceType, "12") ? "(02,03)" : "01";
            presenter.loadShelfList(cityId, cityName, keyword, mode, pageIndex, reportRecommend);
        } else {
            presenter.loadNewProjects(cityId, cityName, keyword, pageIndex, reportRecommend);
        }
    }

    @Override
    public void showLoading() {
        stateLayout.showLoading();
        recycleView.setVisibility(View.GONE);
    }

    /**
     * Shows the empty state instead of the list; showHouses uses it when the first page has no
     * rows.
     */
    @Override
    public void hideLoading() {
        stateLayout.showEmpty();
        recycleView.setVisibility(View.GONE);
    }

    /**
     * A failure on the first page replaces the list with the error state. On later pages the
     * loaded rows stay and only load-more reports the error.
     */
    @Override
    public void showError(Throwable e, String errorMsg) {
        if (pageIndex == 1) {
            startLoginActivity();
        } else {
            recycleView.onLoadMoreError();
        }
    }

    public void startLoginActivity() {
        stateLayout.showError();
        recycleView.setVisibility(View.GONE);
    }

    public void showContent() {
        stateLayout.showContent();
        recycleView.setVisibility(View.VISIBLE);
    }

    /**
     * Page 1 replaces the rows, or, if nothing came back, shows the empty state and returns
     * without advancing pageIndex. Later pages append. Then load-more follows hasNext and
     * pageIndex moves on: a non-empty first page leaves pageIndex at 2, so the next load-more asks
     * for page 2.
     */
    @Override
    public void showHouses(List<RecommendItem> items, boolean hasNext) {
        recycleView.refreshComplete();
        recycleView.loadMoreComplete();
        if (pageIndex == 1) {
            if (items.isEmpty()) {
                hideLoading();
                return;
            } else {
                this.items.clear();
                this.items.addAll(items);
            }
        } else {
            this.items.addAll(items);
        }
        recycleView.setLoadingMoreEnabled(hasNext);
        adapter.notifyDataSetChanged();
        pageIndex++;
        showContent();
    }

    private void reload() {
        loadData();
    }

    /**
     * Removing the pending runnable first means only the latest call runs, delayMillis after it.
     */
    private void searchDelayed(long delayMillis) {
        View decorView = getWindow().getDecorView();
        decorView.removeCallbacks(searchRunnable);
        decorView.postDelayed(searchRunnable, delayMillis);
    }

    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            reload();
        }
    };

    /**
     * The pending search is removed so reload cannot reach the detached presenter after the screen
     * is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        View decorView = getWindow().getDecorView();
        decorView.removeCallbacks(searchRunnable);
    }
}
