/*
 * Shows room types as swipeable pages, each with its detail text. The caller passes a parcelable
 * list and a starting index. onCreate binds the views, reads the extras, then builds the pager,
 * and setupPager needs both the views and roomList. On every page change the "n of total" label
 * and seven text fields are refilled from the selected RoomBean.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.BaseTitleActivity;
import com.rallevel.partner.ui.weidget.autoviewpager.AutoPagerAdapter;
import com.rallevel.partner.ui.weidget.autoviewpager.PagerItem;
import com.rallevel.partner.ui.weidget.autoviewpager.PagerItemFactory;
import com.rallevel.partner.util.StringUtils;

import java.util.ArrayList;

public class HouseTypeDetailActivity extends BaseTitleActivity {
    private ViewPager viewPager;
    private TextView pagerText;

    private TextView houseTypeNameText;
    private TextView houseTypeText;
    private TextView fitmentText;

    private TextView homeText;
    private TextView buildAreaText;

    private TextView remainText;

    private TextView buildDescText;
    /**
     * Starts at the pic_select extra and follows the pager's current page.
     */
    private int selectedIndex = 0;
    private ArrayList<RoomBean> roomList;

    /**
     * RoomBean must be Parcelable to travel as this extra.
     */
    public static void start(Context context, ArrayList<RoomBean> pics, int selectIndex) {
        Intent intent = new Intent(context, HouseTypeDetailActivity.class);
        intent.putParcelableArrayListExtra("pic_list", pics);
        intent.putExtra("pic_select", selectIndex);
        context.startActivity(intent);
    }

    @Override
    protected String getTitleText(TextView titleView) {
        return "户型详情";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_type_detail);
        // Order matters: setupPager reads the views and roomList that the two calls before it set.
        bindViews();
        readExtras();
        setupPager();
    }

    private void readExtras() {
        Intent intent = getIntent();
        // A missing extra leaves roomList empty rather than null.
        ArrayList<RoomBean> bean = intent.getParcelableArrayListExtra("pic_list");
        roomList = new ArrayList<>();
        if (bean != null) {
            roomList.addAll(bean);
        }
        selectedIndex = intent.getIntExtra("pic_select", 0);
    }

    private void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerText = (TextView) findViewById(R.id.tv_pager);

        houseTypeNameText = (TextView) findViewById(R.id.tv_house_type_name_txt);

        houseTypeText = (TextView) findViewById(R.id.tv_house_type_txt);
        homeText = (TextView) findViewById(R.id.tv_home_txt);

        buildAreaText = (TextView) findViewById(R.id.tv_build_area_txt);
        remainText = (TextView) findViewById(R.id.tv_house_remain_txt);

        fitmentText = (TextView) findViewById(R.id.tv_fitment_txt);
        buildDescText = (TextView) findViewById(R.id.tv_build_desc_txt);
    }

    private void setupPager() {
        // Read once, so the label total is fixed; e.g. page index 2 of 5 rooms formats 3 and 5
        // into shelf_pager_select.
        final int count = roomList.size();
        AutoPagerAdapter pagerAdapter = new AutoPagerAdapter<RoomBean>(
                roomList, new PagerItemFactory() {
            @Override
            public PagerItem createItem() {
                // A new RoomBannerHolder is made for each page item.
                return new RoomBannerHolder();
            }
        });
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedIndex = position;
                pagerText.setText(getString(R.string.shelf_pager_select, position + 1, count));
                // Refills the text fields from the newly selected room.
                bindRoom(roomList.get(selectedIndex));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The label and fields are set directly after the jump instead of waiting for the
        // listener. roomList must be non-empty and selectedIndex in range, or get throws
        // IndexOutOfBoundsException.
        viewPager.setCurrentItem(selectedIndex);
        pagerText.setText(getString(R.string.shelf_pager_select, selectedIndex + 1, count));
        bindRoom(roomList.get(selectedIndex));
    }

    /**
     * All seven fields are rewritten on every call.
     */
    private void bindRoom(RoomBean bean) {
        StringUtils.setTextOrDefault(houseTypeNameText, bean.houseTypeName);
        StringUtils.setTextOrDefault(houseTypeText, bean.houseType);
        StringUtils.setTextOrDefault(fitmentText, bean.fitment);
        StringUtils.setTextOrDefault(homeText, bean.home);
        StringUtils.setTextOrDefault(buildAreaText, bean.buildArea);
        StringUtils.setTextOrDefault(remainText, bean.remain);
        StringUtils.setTextOrDefault(buildDescText, bean.buildDesc);
    }
}
