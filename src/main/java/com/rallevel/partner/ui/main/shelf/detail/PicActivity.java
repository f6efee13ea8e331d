/*
 * Full-screen image pager for a list of image strings passed as an extra, with a "n of total"
 * label at the bottom. The toolbar is transparent with a white title and a white close icon, and
 * the gap and divider views are hidden. onCreate throws when the list extra is missing.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.BaseTitleActivity;
import com.rallevel.partner.ui.weidget.autoviewpager.AutoPagerAdapter;
import com.rallevel.partner.ui.weidget.autoviewpager.PagerItem;
import com.rallevel.partner.ui.weidget.autoviewpager.PagerItemFactory;

import java.util.ArrayList;
import java.util.List;

public class PicActivity extends BaseTitleActivity {
    private ViewPager viewPager;
    private TextView pagerText;
    /**
     * Only the starting page; page changes do not update it.
     */
    private int selectedIndex;

    /**
     * The list goes in as a string ArrayList extra under pic_list, the key onCreate requires.
     */
    public static void start(Context context, ArrayList<String> pics, int position) {
        Intent intent = new Intent(context, PicActivity.class);
        intent.putStringArrayListExtra("pic_list", pics);
        intent.putExtra("pic_select", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic);
        // Called before the views are looked up, so the pager sits under the status bar.
        setTransparentStatusBar();
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerText = (TextView) findViewById(R.id.tv_pager);
        Intent intent = getIntent();
        ArrayList<String> pics = intent.getStringArrayListExtra("pic_list");
        // A missing list is a hard failure, not an empty screen.
        if (pics == null) {
            throw new RuntimeException("extra not have pic list");
        }
        // Defaults to the first page.
        selectedIndex = intent.getIntExtra("pic_select", 0);
        setupPager(pics);
    }

    @Override
    public int getToolbarBackground() {
        return getResources().getColor(R.color.color_transparent);
    }

    @Override
    public int getNavigationIcon() {
        return R.drawable.ic_closed_white;
    }

    @Override
    protected void configureGapView(View gapView) {
        gapView.setVisibility(View.GONE);
    }

    @Override
    protected void configureDividerView(View dividerView) {
        dividerView.setVisibility(View.GONE);
    }

    @Override
    protected String getTitleText(TextView titleView) {
        titleView.setTextColor(Color.WHITE);
        return "效果图";
    }

    private void setupPager(List<String> pics) {
        final int count = pics.size();
        // Each page is shown by a new StringBannerHolder.
        AutoPagerAdapter pagerAdapter = new AutoPagerAdapter<>(pics, new PagerItemFactory() {
            @Override
            public PagerItem createItem() {
                return new StringBannerHolder();
            }
        });
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updates only the label; position is zero-based, hence the + 1.
                pagerText.setText(getString(R.string.shelf_pager_select, position + 1, count));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sets the first label directly instead of relying on the listener; e.g. start index 0
        // with 4 pics formats 1 and 4.
        viewPager.setCurrentItem(selectedIndex);
        pagerText.setText(getString(R.string.shelf_pager_select, selectedIndex + 1, count));
    }
}
