/*
 * One screen reused for each step of choosing a property: estate, then block, unit, floor and
 * room, picked by the category in the required "obj" IntentObj extra. Typing runs a delayed search
 * through the presenter, sending the parent level's id plus the keyword. showData turns the
 * matching BuildData fields into list rows and puts a NoBuildItem row at the end that offers
 * manual input. Tapping a row returns the estate through setResult, opens another SelectActivity
 * for the next level with the same IntentObj, or posts a SelectHouseState from the room level.
 * Every open instance finishes on that event, and only the resumed instance reacts to
 * ManualInputEvent.
 */
package com.rallevel.partner.ui.main.house;

import android.app.Activity;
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

import com.rallevel.partner.R;
import com.rallevel.partner.ui.adapter.AppRecyclerAdapter;
import com.rallevel.partner.ui.adapter.BaseRecyclerAdapter;
import com.rallevel.partner.ui.adapter.MultiItem;
import com.rallevel.partner.ui.main.area.AreaItem;
import com.rallevel.partner.ui.main.area.AreaItemData;
import com.rallevel.partner.ui.mvp.ApiRequest;
import com.rallevel.partner.ui.mvp.BaseMvpActivity;
import com.rallevel.partner.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房源选择页
 */
public class SelectActivity extends BaseMvpActivity<List<BuildData>> {

    private EditText houseNameInput;
    private TextView tipView;
    private RecyclerView listView;

    private AppRecyclerAdapter resultAdapter;
    /**标题*/
    private String pageTitle;
    /**编辑框提示*/
    private String inputHint;
    /**无结果显示*/
    private String emptyText;
    /**手动输入文本*/
    private String labelText;
    /**手动输入是否隐藏*/
    private boolean isEstateLevel = true;
    /**是否是房间选择页*/
    private boolean isRoomLevel;
    /**关键字*/
    private String keyword;

    /**
     * Each next-level page receives this object with one more level filled in; the category field
     * is copied from it in parseIntent, so changing intentObj.category later does not change this
     * page's own level.
     */
    private IntentObj intentObj;
    /**页面级别标志*/
    private String category;
    /**是否已暂停*/
    private boolean paused;

    @Override
    protected String getTitleText(TextView mCenter) {
        return pageTitle;
    }

    @Override
    protected void initRightView(View mRight) {
        mRight.setVisibility(View.GONE);
    }

    /**
     * parseIntent runs before super.onCreate so that pageTitle and the other texts are ready if
     * the title is requested during the base class setup. bindViews follows super.onCreate because
     * this class never sets a content view itself.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        parseIntent();
        super.onCreate(savedInstanceState);
        bindViews();
        setupViews();
        loadInitialData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_estate;
    }

    @Override
    protected ApiRequest<List<BuildData>> createPresenter() {
        return new BuildListModel(this);
    }

    /**
     * Without the extra there is no category or parent id to search with, so the page stops at
     * once instead of running with null fields.
     */
    private void parseIntent() {
        intentObj  = getIntent().getParcelableExtra("obj");
        if (intentObj == null) {
            throw new RuntimeException("intent obj is null");
        }
        category = intentObj.category;
        String titleText, inputHintText, emptyText, manualText;
        // The final else covers "estate" and also any other or null category; it is the only
        // branch that clears isEstateLevel, and only "room" sets isRoomLevel.
        if (TextUtils.equals("build", category)) {//楼栋选择页
            titleText = getString(R.string.select_house);
            inputHintText = getString(R.string.input_house_nub);
            emptyText = getString(R.string.no_house_result);
            manualText = getString(R.string.manual_house);
        } else if (TextUtils.equals("unit", category)) {//单元选择页
            titleText = getString(R.string.select_unit);
            inputHintText = getString(R.string.input_unit_nub);
            emptyText = getString(R.string.no_unit_result);
            manualText = getString(R.string.manual_unit);
        } else if (TextUtils.equals("floor", category)) {//楼层选择页
            titleText = getString(R.string.select_floor);
            inputHintText = getString(R.string.input_floor_nub);
            emptyText = getString(R.string.no_floor_result);
            manualText = getString(R.string.manual_floor);
        } else if (TextUtils.equals("room", category)) {//房间选择页
            titleText = getString(R.string.select_room);
            inputHintText = getString(R.string.input_room_nub);
            emptyText = getString(R.string.no_room_result);
            manualText = getString(R.string.manual_room);

            isRoomLevel = true;
        } else {//楼盘搜索页
            titleText = getString(R.string.select_estate);
            inputHintText = getString(R.string.input_estate_nub);
            emptyText = getString(R.string.no_estate_result);
            manualText = getString(R.string.manual_estate);

            isEstateLevel = false;
        }
        pageTitle = titleText;
        this.inputHint = inputHintText;
        this.emptyText = emptyText;
        labelText = manualText;
    }

    private void bindViews() {
        houseNameInput = (EditText) findViewById(R.id.et_house_name);
        tipView = (TextView) findViewById(R.id.tv_top);
        listView = (RecyclerView) findViewById(R.id.recycle_view);
    }


    private void setupViews() {
        houseNameInput.setHint(inputHint);
        resultAdapter = new AppRecyclerAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(resultAdapter);
        resultAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MultiItem>() {
            @Override
            public void onItemClick(View view, int position, MultiItem itemData) {
                // Only rows holding AreaItemData react; any other row type is ignored by this
                // listener.
                Object item = itemData.getItemData();
                if (item instanceof AreaItemData) {
                    AreaItemData areaItemData = (AreaItemData) item;
                    String buildId = areaItemData.id;
                    String buildName = areaItemData.name;
                    // isEstateLevel is false only on the estate page: the estate id, name and
                    // address are returned to the caller with RESULT_OK. The address comes from
                    // spell, which showData filled from buildaddr.
                    if (!isEstateLevel) {//返回选择结果
                        Intent intent = new Intent();
                        intentObj.buildid = buildId;
                        intentObj.buildname = buildName;
                        intentObj.address = areaItemData.spell;
                        intent.putExtra("obj", intentObj);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else if (isRoomLevel) {//选择完房间
                        SelectHouseState selectHouseState = new SelectHouseState();
                        selectHouseState.category = "build";

                        intentObj.houseid = buildId;
                        intentObj.housename = buildName;
                        selectHouseState.selectedObj = intentObj;
                        EventBus.getDefault().post(selectHouseState);
                        finish();
                    } else {//进入下一级
                        // The id and name go into the level that matches this page, and category
                        // moves one step deeper: build to unit, unit to floor, floor to room. Only
                        // the block level sets txt.
                        String nextCategory = null;
                        if (TextUtils.equals(category, "build")) {//楼栋选择页，进入单元选择页
                            intentObj.blockid = buildId;
                            intentObj.blockname = buildName;
                            nextCategory = "unit";
                            intentObj.txt = buildName;
                        } else if (TextUtils.equals(category, "unit")) {//单元选择页
                            intentObj.unitId = buildId;
                            intentObj.unitName = buildName;
                            nextCategory = "floor";
                        } else if (TextUtils.equals(category, "floor")) {//楼层选择页
                            intentObj.floorid = buildId;
                            intentObj.floorname = buildName;
                            nextCategory = "room";
                        }
                        // The new page is stacked on top while this one stays open, until a
                        // SelectHouseState finishes them all.
                        Intent intent = new Intent(SelectActivity.this, SelectActivity.class);
                        intentObj.category = nextCategory;
                        intent.putExtra("obj", intentObj);
                        startActivity(intent);
                    }
                }
            }
        });
        houseNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field starts no search, and keyword keeps its last non-empty value.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                keyword = s.toString();
                // Each keystroke cancels the pending search and schedules a new one 500 ms later,
                // so typing "1" and then "2" quickly sends a single request for "12".
                scheduleSearch(500);
            }
        });
        houseNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key runs the search at once and hides the keyboard, but only if a
                // keyword exists; the action is consumed either way.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(keyword)) {
                        KeyboardUtils.toggleSoftInput2(SelectActivity.this);
                        scheduleSearch(0);
                    }
                    return true;
                }
                return false;
            }
        });
        // Registered here and unregistered in onDestroy, so every instance on the back stack keeps
        // receiving events while it exists.
        EventBus.getDefault().register(this);
    }


    /**
     * Reads the keyword field when it runs, not when it is scheduled, so it always searches the
     * latest text.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            requestSearch(keyword);
        }
    };

    private void scheduleSearch(long delay) {
        // Removing before posting on the decor view keeps at most one search pending at a time.
        View decorView = getWindow().getDecorView();
        decorView.removeCallbacks(searchRunnable);
        decorView.postDelayed(searchRunnable, delay);
    }

    /**
     * Each level sends its parent's id and the keyword under level-specific keys; for example, the
     * floor page sends unitid and floorname. A category outside the five listed sends an empty
     * map.
     */
    private void requestSearch(String keyword) {
        HashMap<String, String> search = new HashMap<>();
        if (TextUtils.equals(category, "estate")) {
            search.put("cityid", intentObj.cityId);
            search.put("countyid", intentObj.areaId);
            search.put("buildname", keyword);
        } else if (TextUtils.equals(category, "build")) {
            search.put("buildid", intentObj.buildid);
            search.put("blockname", keyword);
        } else if (TextUtils.equals(category, "unit")) {
            search.put("blockid", intentObj.blockid);
            search.put("unitname", keyword);
        } else if (TextUtils.equals(category, "floor")) {
            search.put("unitid", intentObj.unitId);
            search.put("floorname", keyword);
        } else if (TextUtils.equals(category, "room")) {
            search.put("floorid", intentObj.floorid);
            search.put("housename", keyword);
        }

        presenter.request(category, search);
    }

    /**
     * The first request uses an empty keyword, before the user types anything.
     */
    private void loadInitialData() {
        showLoading();
        requestSearch("");
    }

    /**
     * The msg argument is not used; the list is replaced by a single NoBuildItem row and the tip
     * view is hidden.
     */
    @Override
    public void showError(String msg) {
        NoBuildItem.NoBuildData data = new NoBuildItem.NoBuildData();
        data.title = category;
        data.manualText = labelText;
        data.noFindText = emptyText;
        data.manualInputHidden = isEstateLevel;
        ArrayList<MultiItem> data1 = resultAdapter.getData();
        data1.clear();
        data1.add(new NoBuildItem(data));
        resultAdapter.notifyDataSetChanged();
        tipView.setVisibility(View.GONE);
    }

    @Override
    public void showData(List<BuildData> buildDatas) {
        // A null or empty result is shown the same way as an error.
        if (buildDatas == null || buildDatas.isEmpty()) {
            showError(null);
        } else {
            int size = buildDatas.size();
            List<MultiItem> areaItems = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                BuildData data = buildDatas.get(i);
                AreaItemData areaItemData = new AreaItemData();
                // Only estate names are also checked after trimming, so a name made only of spaces
                // is skipped there; at other levels only truly empty names are skipped.
                if (TextUtils.equals(category, "estate")) {
                    String name = data.buildname;
                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
                        continue;
                    } else {
                        areaItemData.name = name;
                        areaItemData.id = data.buildid;
                        areaItemData.spell = data.buildaddr;
                    }
                } else if (TextUtils.equals(category, "build")) {
                    String name = data.blockname;
                    if (TextUtils.isEmpty(name)) {
                        continue;
                    } else {
                        areaItemData.name = name;
                        areaItemData.id = data.blockid;
                    }
                } else if (TextUtils.equals(category, "unit")) {
                    String name = data.unitName;
                    if (TextUtils.isEmpty(name)) {
                        continue;
                    } else {
                        areaItemData.name = name;
                        areaItemData.id = data.unitId;
                    }
                } else if (TextUtils.equals(category, "floor")) {
                    String name = data.floorname;
                    if (TextUtils.isEmpty(name)) {
                        continue;
                    } else {
                        areaItemData.name = name;
                        areaItemData.id = data.floorid;
                    }
                } else if (TextUtils.equals(category, "room")) {
                    String name = data.housename;
                    if (TextUtils.isEmpty(name)) {
                        continue;
                    } else {
                        areaItemData.name = name;
                        areaItemData.id = data.houseid;
                    }
                }
                AreaItem areaItem = new AreaItem(areaItemData);
                areaItems.add(areaItem);
            }
            // Added after the real rows, so a non-empty result still offers manual input as the
            // last row.
            NoBuildItem.NoBuildData data = new NoBuildItem.NoBuildData();
            data.title = category;
            data.manualText = labelText;
            data.noFindText = emptyText;
            data.manualInputHidden = isEstateLevel;
            areaItems.add(new NoBuildItem(data));
            resultAdapter.refreshItems(areaItems);
            tipView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectHouseState state) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // paused is cleared here and set in onPause, so at most the foreground instance sees it as
        // false.
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ManualInputEvent event) {
        // All stacked instances receive the event, and this check lets only the resumed one open
        // the next screen. The address screen receives this page's intentObj so the known levels
        // can be prefilled.
        if (!paused) {
            if (event.visible) {
                startActivity(new Intent(this, ManualInputActivity.class));
            } else {
                Intent intent = new Intent(this, HouseAddressActivity.class);
                intent.putExtra("obj", intentObj);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending search so the runnable never runs after the activity is gone.
        getWindow().getDecorView().removeCallbacks(searchRunnable);
        EventBus.getDefault().unregister(this);
    }
}
