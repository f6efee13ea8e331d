/*
 * Lets the user search buildings or projects by name and returns the picked item's name and id to
 * the calling screen as the activity result. onCreate binds views, wires listeners and reads the
 * intent extras, then creates the presenter and runs a first search with the keyword passed in.
 * Every search goes through scheduleSearch, which posts one shared Runnable on the decor view;
 * when it runs, realSearch reads the current keyword field and picks one of two presenter requests
 * based on the "from_new" extra. The presenter answers through showResults or showError, which
 * switch between the result list and the empty view.
 */
package com.rallevel.partner.ui.main.shelf.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.rallevel.library.log.ErrorLogger;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.adapter.AppRecyclerAdapter;
import com.rallevel.partner.ui.adapter.BaseRecyclerAdapter;
import com.rallevel.partner.ui.adapter.MultiItem;
import com.rallevel.partner.ui.base.BaseActivity;
import com.rallevel.partner.ui.main.house.BuildData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShelfSearchActivity extends BaseActivity implements ShelfSearchView {
    private TextView cancelButton;
    private EditText searchInput;
    private TextView searchButton;
    private RecyclerView resultList;
    private AppRecyclerAdapter adapter;
    private View background;
    private View emptyView;
    private ShelfSearchPresenter presenter;

    private String cityId;
    private String areaId;
    private String regionId;
    /**
     * Latest input text, set by afterTextChanged and by the intent extra; searchRunnable reads it
     * when it runs, not when it is posted.
     */
    private String keyword;

    /**
     * True sends the project search with cityId, projectName and cityCd keys; false sends the
     * building search with cityid and buildname keys.
     */
    private boolean fromNew;
    private String cityName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shelf_search);
        bindViews();
        setListeners();
        // Must follow setListeners, which reads the intent extras and creates the adapter that the
        // first search and its results depend on.
        initPresenter();
    }

    private void initPresenter() {
        presenter = new ShelfSearchPresenter(this, this);
        // Searches for the keyword from the "extra" extra right away; if none was passed,
        // realSearch only logs and returns.
        scheduleSearch(0);
    }

    private void bindViews() {
        cancelButton = (TextView)findViewById(R.id.tv_cancel);
        searchInput = (EditText)findViewById(R.id.et_search);
        searchButton = (TextView)findViewById(R.id.tv_search);
        resultList = (RecyclerView)findViewById(R.id.recycle_view);
        background = findViewById(R.id.v_bg);
        emptyView = findViewById(R.id.layout_empty);
    }

    private void setListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel still finishes with RESULT_OK, but with an empty name and id, so the
                // caller gets a result rather than a cancellation.
                returnResult("", "");
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        resultList.setLayoutManager(layoutManager);
        adapter = new AppRecyclerAdapter(this);
        resultList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MultiItem>() {
            @Override
            public void onItemClick(View view, int position, MultiItem data) {
                // The cast holds because showResults only ever adds ShelfSearchViewItem rows that
                // wrap a ShelfSearchItem.
                ShelfSearchItem data2 = (ShelfSearchItem)data.getItemData();
                returnResult(data2.buildName, data2.buildId);
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cancel and Search take turns: an empty field shows Cancel, any text shows
                // Search.
                if (TextUtils.isEmpty(s)) {
                    cancelButton.setVisibility(View.VISIBLE);
                    searchButton.setVisibility(View.GONE);
                } else {
                    cancelButton.setVisibility(View.GONE);
                    searchButton.setVisibility(View.VISIBLE);
                }
                // The watcher is registered before the intent keyword is put into the field, so
                // that setText also runs this code and sets the buttons.
                keyword = s.toString();
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consumed = false;
                // Any other action, or an empty field, returns false so the keyboard handles it as
                // usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(searchInput.getText())) {
                        scheduleSearch(0);
                        consumed = true;
                    }
                }
                return consumed;
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reachable when the field has text, since the button is hidden otherwise.
                scheduleSearch(0);
            }
        });

        Intent intent = getIntent();
        cityId = intent.getStringExtra("city_id");
        areaId = intent.getStringExtra("area_id");
        regionId = intent.getStringExtra("region_id");
        keyword = intent.getStringExtra("extra");
        if (!TextUtils.isEmpty(keyword)) {
            searchInput.setText(keyword);
            // Puts the cursor after the prefilled text so typing continues at its end.
            searchInput.setSelection(searchInput.getText().length());
        }

        fromNew = intent.getBooleanExtra("from_new", false);
        cityName = intent.getStringExtra("city_name");
    }

    /**
     * The result keys are "extra" and "extra_id", the same "extra" key the caller uses to pass the
     * starting keyword.
     */
    private void returnResult(String name, String id) {
        Intent intent = new Intent();
        intent.putExtra("extra", name);
        intent.putExtra("extra_id", id);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * One shared instance, so that removeCallbacks in scheduleSearch and onDestroy can find and
     * drop a pending search.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            realSearch(keyword);
        }
    };

    /**
     * Drops any pending search before posting, so at most one is queued; all callers pass 0, so it
     * runs on the next pass of the main thread's queue.
     */
    private void scheduleSearch(long delay) {
        View view = getWindow().getDecorView();
        view.removeCallbacks(searchRunnable);
        view.postDelayed(searchRunnable, delay);
    }

    /**
     * The parameter hides the field; the runnable passes in the field's value as it is at run
     * time.
     */
    private void realSearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            ErrorLogger.log("ShelfSearchActivity", "realSearch text is empty");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // For example, with fromNew true and keyword "abc", the map is {cityId: cityId,
        // projectName: "abc", cityCd: cityName}.
        if (fromNew) {
            map.put("cityId", cityId);
            map.put("projectName", keyword);
            map.put("cityCd", cityName);
            presenter.searchProjects(map);
        } else {
            map.put("cityid", cityId);
            map.put("buildname", keyword);
            presenter.searchBuildings(map);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a queued search so it cannot reach the presenter after detach has released its
        // model.
        getWindow().getDecorView().removeCallbacks(searchRunnable);
        presenter.detach();
    }

    @Override
    public void showError(String message) {
        // The message is not shown, so a failed request and an empty result both end in the same
        // state: list hidden, empty view shown.
        resultList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        background.setVisibility(View.GONE);
    }

    @Override
    public void showResults(List<BuildData> buildDatas) {
        // Both null and empty lists go to the empty view.
        if (buildDatas == null || buildDatas.isEmpty()) {
            showError(null);
            return;
        }
        int size = buildDatas.size();
        List<MultiItem> items = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            BuildData data = buildDatas.get(i);
            // Rows with an empty name are skipped; for example, 3 entries with one blank name give
            // 2 rows, and if all are blank the list shows with no rows.
            if (!TextUtils.isEmpty(data.buildname)) {
                ShelfSearchItem data2 = new ShelfSearchItem();
                data2.buildId = data.buildid;
                data2.buildName = data.buildname;
                data2.commission = data.commission;
                data2.showCommission = data.showCommission;
                items.add(new ShelfSearchViewItem(data2));
            }
        }
        resultList.setVisibility(View.VISIBLE);
        background.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        // Replaces the rows shown with this result.
        adapter.refreshItems(items);
    }
}
