/*
 * Shows one recommended topic: a collapsing header with the topic's background image, name,
 * summary and description, and a list of houses below it. The presenter is built once the intent's
 * title and id are read. initData asks it to record a view and load page 1, and it answers through
 * showDetail or showError. Each house row works out its description, location, price and tag the
 * first time it is bound, and stores them on the item.
 */
package com.rallevel.partner.ui.main.preferred;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.rallevel.partner.R;
import com.rallevel.partner.adapter.RecyclerAdapter;
import com.rallevel.partner.adapter.ViewHolder;
import com.rallevel.partner.imageloader.ImageLoaderFactory;
import com.rallevel.partner.imageloader.ImageOptions;
import com.rallevel.partner.recycleview.XRecycleView;
import com.rallevel.partner.ui.base.BaseMvpActivity;
import com.rallevel.partner.ui.base.TitleView;
import com.rallevel.partner.ui.main.shelf.detail.DetailActivity;
import com.rallevel.partner.ui.weidget.MultipleStateLayout;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.util.DistanceUtils;
import com.rallevel.partner.util.PriceFormatter;
import com.rallevel.partner.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐专场，展示页
 */
public class PreferredActivity extends BaseMvpActivity implements RecyclerAdapter.OnItemClickListener<PreferredDetailBean.Item>, XRecycleView.LoadingListener, PreferredContract.PreferredView {

    @BindView(R.id.iv_preferred)
    ImageView iv;
    @BindView(R.id.v_fg_preferred)
    View vFg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.appbar_preferred)
    AppBarLayout appbar;
    @BindView(R.id.xRecycleView)
    XRecycleView xRecycleView;

    /**
     * title and topicId come from the launching intent and are read in createPresenter; title
     * feeds the toolbar and topicId goes with every request.
     */
    private String title;
    private String topicId;
    private RecyclerAdapter adapter;
    private List<PreferredDetailBean.Item> items = new ArrayList<>();
    private AppPrefs locationHelper;
    private int page;

    /**
     * Every load, including an error retry, requests page 1.
     */
    public PreferredActivity() {
        locationHelper = AppPrefs.getInstance();
        page = 1;
    }

    /**
     * Puts the title and topic id under the keys "title" and "id", the same keys createPresenter
     * reads back.
     */
    public static void start(Context context, String title, String id) {
        Intent intent = new Intent(context, PreferredActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected PreferredContract.BasePreferredPresenter createPresenter() {
        title = getIntent().getStringExtra("title");
        topicId = getIntent().getStringExtra("id");
        return new PreferredPresenter(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preferred;
    }

    @Override
    protected TitleView.ToolbarConfig getTitleConfig() {
        return new TitleView.ToolbarConfig.ToolbarConfigBuilder()
                .setTitle(title)
                .build();
    }

    @Override
    protected boolean useStateLayout() {
        return true;
    }

    @Override
    protected void onViewsReady(Bundle savedInstanceState, TitleView titleView, MultipleStateLayout stateLayout) {
        stateLayout.setOnErrorClickLinstener(v -> initData());

        // Nested scrolling starts on; the offset listener below turns it off once the app bar is
        // fully collapsed.
        xRecycleView.setNestedScroll(true);
        appbar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // verticalOffset runs from 0 when the bar is expanded to minus the total scroll range
            // when it is collapsed, so progress goes from 0 to 1. For example, a range of 300 and
            // an offset of -150 give 0.5 and a half-opaque overlay, while -300 gives 1 and stops
            // the list's nested scroll.
            float curVerticalOffset = -verticalOffset;
            float totalScrolRange = appBarLayout.getTotalScrollRange();
            float progress = curVerticalOffset / totalScrolRange;
            xRecycleView.setNestedScroll(progress != 1);
            vFg.setAlpha(progress);
        });
        xRecycleView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerAdapter<PreferredDetailBean.Item>(context, items, R.layout.holder_preferred, this) {
            ImageOptions options = new ImageOptions.Builder()
                    .placeholder(R.drawable.ic_detail_picture)
                    .error(R.drawable.house_hp)
                    .centerCrop()
                    .build();
            // The saved user coordinates are parsed only once, when the adapter is created; if
            // either one is 0, the code below treats the location as unknown.
            double userLatitude = Double.parseDouble(locationHelper.getLocationLatitude());
            double userLongitude = Double.parseDouble(locationHelper.getLocationLongitude());

            @Override
            public void convert(int pos, ViewHolder holder, PreferredDetailBean.Item data) {
                // A null desc marks an item as not yet prepared: the derived strings are built on
                // its first bind and stored on it, so rebinding the same item skips this block.
                if (data.desc == null) {
                    // Area and room count come first. The hall and toilet parts are added only
                    // when they are present and not "0"; for example, hall "2" with toilet "0"
                    // adds the hall part and nothing for toilets.
                    String desc = StringUtils.roundToInteger(data.buildArea) + "㎡/" + data.houseRoom + "室";
                    if (data.houseHall != null && !"0".equals(data.houseHall)) {
                        desc += data.houseHall + "厅";
                    }
                    if (data.houseToilet != null && !"0".equals(data.houseToilet)) {
                        desc += data.houseToilet + "卫";
                    }
                    data.desc = desc;
                    // Location is "city-county", or the city alone when the county is missing.
                    if (data.countyName != null) {
                        data.location = data.cityName + "-" + data.countyName;
                    } else {
                        data.location = data.cityName;
                    }
                    // A distance is added only when both user coordinates are non-zero. It is
                    // computed from the item's lat and lng and passed through roundDouble with 2.
                    if (userLatitude != 0 && userLongitude != 0) {
                        double distance = DistanceUtils.calculateDistance(data.lat, data.lng, userLatitude, userLongitude);
                        data.location += " " + StringUtils.roundDouble(distance, 2) + "km";
                    }
                    // 房源状态: 01出租, 02出售, 03租售, 04已租, 05已售, 06暂缓
                    if (TextUtils.equals(data.houseStatus, "01")) {
                        // Rental: total is the monthly rent. showPrice is not set in this branch,
                        // so it keeps whatever value the item arrived with.
                        data.tag = "出租";
                        data.total = StringUtils.roundToInteger(data.rentPrice) + "元/月";
                    } else if (TextUtils.equals(data.houseStatus, "02")
                            || TextUtils.equals(data.houseStatus, "03")) {
                        // Status "02" and status "03" share the same total: the rounded sale price
                        // divided by 10000 using integer division. So "1234567" gives 123, and the
                        // remainder is dropped.
                        String price = StringUtils.roundToInteger(data.salePrice);
                        data.total = Integer.parseInt(price) / 10000 + "万元";
                        data.showPrice = true;
                        // The second price line is the monthly rent for "03". For "02" it is the
                        // sale price divided by the build area.
                        if (TextUtils.equals(data.houseStatus, "03")) {
                            data.tag = "租售";
                            data.price = StringUtils.roundToInteger(data.rentPrice) + "元/月";
                        } else {
                            data.tag = "出售";
                            data.price = PriceFormatter.format(String.valueOf(StringUtils.roundDouble(Integer.parseInt(price) / Float.parseFloat(data.buildArea), 2))) + "元/㎡";
                        }
                    } else if (TextUtils.equals(data.houseStatus, "04")
                            || TextUtils.equals(data.houseStatus, "05")
                            || TextUtils.equals(data.houseStatus, "06")) {
                        // Statuses 04 to 06 only set a tag and hide the price; any other status
                        // leaves tag and total unset.
                        data.showPrice = false;
                        if (TextUtils.equals(data.houseStatus, "04")) {
                            data.tag = "已租";
                        } else if (TextUtils.equals(data.houseStatus, "05")) {
                            data.tag = "已售";
                        } else if (TextUtils.equals(data.houseStatus, "06")) {
                            data.tag = "暂缓";
                        }
                    }
                }
                ImageView imageView = (ImageView) holder.getView(R.id.iv_pic);
                ImageLoaderFactory.getDefault().displayImage(data.titlePicUrl, imageView, options);
                holder.setText(R.id.tv_area, data.buildName);
                holder.setText(R.id.tv_desc, data.desc);
                holder.setText(R.id.tv_location, data.location);
                holder.setText(R.id.tv_total, data.total);
                holder.setText(R.id.tv_sell, data.tag);
                // The tag view is selected for every tag except the rent-and-sale one, so a
                // state-based style can tell them apart; a null tag also counts as selected.
                holder.getView(R.id.tv_sell).setSelected(!TextUtils.equals(data.tag, "租售"));
                holder.setVisibility(R.id.tv_price, data.showPrice ? View.VISIBLE : View.GONE);
                holder.setText(R.id.tv_price, String.valueOf(data.price));
            }
        };
        xRecycleView.setAdapter(adapter);
        // Pull-to-refresh and load-more are both off, which leaves onRefresh and onLoadMore
        // unused; the list holds exactly what one request returns.
        xRecycleView.setPullRefreshEnabled(false);
        xRecycleView.setLoadingMoreEnabled(false);
        xRecycleView.setLoadingListener(this);
    }

    @Override
    public void onItemClick(int position, View view, PreferredDetailBean.Item data) {
        // The last two flags are whether houseType is "02" and whether the city name differs from
        // the one literal compared here.
        DetailActivity.start(context, data.houseId, data.cityId, data.cityName, data.projectSource,
            TextUtils.equals(data.houseType, "02"), !TextUtils.equals(data.cityName, "北京市"));
    }

    @Override
    protected void initData() {
        // This also runs on error retry. Each call records a view and asks for the same page
        // number.
        showEmpty();
        ((PreferredContract.BasePreferredPresenter) presenter).recordView(topicId);
        ((PreferredContract.BasePreferredPresenter) presenter).loadHouses(topicId, page);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    public void initViews() {

    }

    public void startLoginActivity() {

    }

    @Override
    public void showDetail(int page, PreferredDetailBean data, boolean larger) {
        // The list is replaced rather than appended to; the page and larger arguments are not
        // used.
        items.clear();
        ImageOptions option = new ImageOptions.Builder().placeholder(R.drawable.ic_detail_picture).centerCrop().build();
        // The header uses bgImg, not coverImg, so bgImg has to be present in the response.
        ImageLoaderFactory.getDefault().displayImage(data.bgImg.fileUrl, iv, option);
        tvTitle.setText(data.topicName);
        tvDesc.setText(data.topicSummary);
        tvContent.setText(data.topicDesc);
        items.addAll(data.houseList);
        adapter.notifyDataSetChanged();
        // An empty house list switches to the state layout's empty view; otherwise the content is
        // shown.
        if (items.isEmpty()) {
            stateLayout.showEmpty();
        } else {
            showContent();
        }
    }

    @Override
    public void showError(int page, Throwable error, String desc) {
        showNetError();
    }
}
