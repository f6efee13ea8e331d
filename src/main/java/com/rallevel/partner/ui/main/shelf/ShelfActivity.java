/*
 * Shelf listing screen. The "shelf_type" extra picks the house status and price type put into a
 * shared ShelfParams, and then four filter panels and a list loader are built into a DropDownMenu.
 * onCreate must run applyShelfType before the menus are set up, and loadData after bindListeners,
 * since loadData uses panels that setupMenu creates. The search box opens a search screen with
 * request code 99, and its result updates buildname and refreshes the list. filterParams is public
 * and is also returned by getShelfParams.
 */
package com.rallevel.partner.ui.main.shelf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rallevel.library.log.ErrorLogger;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.BaseActivity;
import com.rallevel.partner.ui.main.shelf.search.ShelfSearchActivity;
import com.rallevel.partner.ui.weidget.dropmenu.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 货架菜单
 */

public class ShelfActivity extends BaseActivity {
    // 返回按钮
    private View backButton;
    // 搜索框
    private TextView searchText;
    private DropDownMenu dropMenu;

    /**
     * typeMenu holds the price panel and priceMenu the house type menu; the order in setupMenu,
     * not the names, decides which tab each one fills.
     */
    private ShelfAreaMenu areaMenu;
    private PriceFilterPanel typeMenu;
    private HouseTypeMenu priceMenu;
    private ShelfMorePanel roomMenu;
    private ShelfContentMenu listLoader;

    // 筛选条件
    public ShelfParams filterParams;

    public static void start(Context context, int shelfType) {
        Intent intent = new Intent(context, ShelfActivity.class);
        intent.putExtra("shelf_type", shelfType);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shelf);
        int shelfType = getIntent().getIntExtra("shelf_type", 0);
        applyShelfType(shelfType);
        bindViews();
        bindListeners();
        loadData(shelfType);
    }

    private void bindViews() {
        backButton = findViewById(R.id.iv_back);
        dropMenu = (DropDownMenu) findViewById(R.id.drop_menu);
        searchText = (TextView) findViewById(R.id.et_search);
    }

    private void bindListeners() {
        searchText.setOnClickListener(v -> {
            Intent intent = new Intent(this, ShelfSearchActivity.class);
            // Passes the current city, area and region filters plus the search text; from_new is
            // true only for shelf type 2.
            intent.putExtra("city_id", filterParams.cityId);
            intent.putExtra("city_name", filterParams.cityname);
            intent.putExtra("area_id", filterParams.countyId);
            intent.putExtra("region_id", filterParams.regionId);
            intent.putExtra("from_new", filterParams.selectShelfType == 2);
            intent.putExtra("extra", searchText.getText().toString());
            startActivityForResult(intent, 99);
        });
        backButton.setOnClickListener(v -> onBackPressed());
        setupMenu();
    }

    /**
     * A new ShelfParams replaces any earlier one. Types other than 0 and 1, including 2, keep
     * isCent false and leave status and queryPriceType null.
     */
    private void applyShelfType(int shelfType) {
        filterParams = new ShelfParams();
        // 默认配置
        filterParams.isCent = false;
        filterParams.selectShelfType = shelfType;
        // 房源状态
        switch (shelfType) {
            case 0: // 物业
                filterParams.status = "(02,03)";
                filterParams.queryPriceType = "01";
                break;
            case 1: // 代客户放盘
                filterParams.isCent = true;
                filterParams.status = "01";
                filterParams.queryPriceType = "02";
                break;
            case 2: // 新房楼栋

                break;
        }
    }

    private void loadData(int shelfType) {
        // 选择
        switch (shelfType) {
            case 0:
                // typeMenu is the PriceFilterPanel, so each shelf type loads its own price set; an
                // unknown type loads none.
                typeMenu.showCellPrices();
                break;
            case 1:
                typeMenu.showSentPrices();
                break;
            case 2:
                typeMenu.showNewPrices();
                break;
        }
        // 特殊设置
        roomMenu.setHouseMode(shelfType == 2);
    }

    private void setupMenu() {
        // The string array needs at least four titles. The header views are added in the same
        // order, so tab 0 is the area menu, 1 the price panel, 2 the house type menu and 3 the
        // more panel.
        String[] titles = getResources().getStringArray(R.array.shelf_option);
        areaMenu = new ShelfAreaMenu();
        typeMenu = new PriceFilterPanel();
        priceMenu = new HouseTypeMenu();
        roomMenu = new ShelfMorePanel();
        listLoader = new ShelfContentMenu();

        List<View> headerViews = new ArrayList<>();
        headerViews.add(areaMenu.createView(this, dropMenu, titles[0]));
        headerViews.add(typeMenu.createView(this, dropMenu, titles[1]));
        headerViews.add(priceMenu.createView(this, dropMenu, titles[2]));
        headerViews.add(roomMenu.createView(this, dropMenu, titles[3]));
        dropMenu.setDropDownMenu(Arrays.asList(titles),
                headerViews,
                listLoader.createView(this));
        // 设置重置事件
        dropMenu.setOnItemClickListener(new DropDownMenu.OnMenuListener() {
            @Override
            public void onLastItemClick(int position) {
                ErrorLogger.log("ShelfActivity", "onLastItemClick:%d", position);
                // Tab 1 has no case, so closing the price panel or clicking its last item leaves
                // it unchanged.
                switch (position) {
                    case 0:
                        resetAreaFilter();
                        break;
                    case 2:
                        resetPriceFilter();
                        break;
                    case 3:
                        resetRoomFilter();
                        break;
                }
            }

            @Override
            public void onCloseMenu(int position) {
                // 等同最后一项点击
                ErrorLogger.log("ShelfActivity", "onCloseMenu:%d", position);
                onLastItemClick(position);
            }
        });
    }

    private void resetAreaFilter() {
        areaMenu.reset();
    }

    private void resetPriceFilter() {
        priceMenu.resetSelection();
    }

    private void resetRoomFilter() {
        roomMenu.restoreSelection();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 99 with RESULT_OK and data is handled; a cancelled search
        // changes nothing.
        if (99 == requestCode && RESULT_OK == resultCode && data != null) {
            String name = data.getStringExtra("extra");
            if (!TextUtils.isEmpty(name)) {
                ErrorLogger.log("ShelfActivity", "onActivityResult:%s", name);
                filterParams.buildid = null;
            }else {
                // Empty text becomes null so that it compares equal to a buildname that was never
                // set, and both branches drop buildid. Example: with buildname "A", an empty
                // result gives null, which differs, so buildname is cleared and the list reloads;
                // returning "A" again triggers no reload.
                name = null;
                filterParams.buildid = null;
            }
            this.searchText.setText(name);
            if (!TextUtils.equals(name, filterParams.buildname)) {
                // 设置搜索
                filterParams.buildname = name;
                // 刷新
                listLoader.refreshIfShown();
            }
        }
    }

    public ShelfParams getShelfParams() {
        return filterParams;
    }

    public void refreshList() {
        listLoader.refreshIfShown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover a destroy that happens before setupMenu has assigned these.
        if (areaMenu != null) {
            areaMenu.unregisterBus();
        }
        if (listLoader != null) {
            listLoader.unregisterBus();
        }
    }

}
