/*
 * Shows the account detail screen as swipeable pages, one per entry in titles, with a tab strip
 * above them. The layout, title and divider come from the TemplateActivity hooks, and initViews
 * builds everything else. It creates a CommonNavigator whose adapter makes a colour-changing title
 * for each tab and a fixed-width red underline. Tapping a title moves the ViewPager to that index.
 * The pager gets an AccountPagerAdapter built from the same titles array, and ViewPagerHelper.bind
 * keeps the tab strip in step with swipes.
 */
package com.rallevel.partner.ui.my;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.TemplateActivity;
import com.rallevel.library.util.DensityUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Description：账户Activity
 */
public class AccountActvity extends TemplateActivity {
    /**
     * Filled by AccountActvity_ViewBinding from the layout, so it is null before binding and after
     * unbind.
     */
    @BindView(R.id.account_indicator)
    MagicIndicator accountIndicator;
    @BindView(R.id.account_viewpager)
    ViewPager accountViewpager;

    private AccountPagerAdapter pagerAdapter;

    /**
     * Tab labels for all, income and expense. The navigator adapter reads its count and text from
     * this array, and the same array is handed to AccountPagerAdapter.
     */
    private String[] titles = {"全部", "收入", "支出"};

    @Override
    protected int getSubContentLayout() {
        return R.layout.activity_account;
    }

    @Override
    protected String getTitleText(TextView titleTv) {
        return getString(R.string.account_detail);
    }

    @Override
    protected void configureDividerView(View dividerView) {
        dividerView.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        setupIndicator();
    }

    private void setupIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode spreads the titles across the full width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null array yields zero tabs instead of a NullPointerException.
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.grey_txt_color));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.black_txt_color));
                colorTransitionPagerTitleView.setText(titles[index]);
                // dp2px turns 14dp into pixels, and COMPLEX_UNIT_PX tells setTextSize the value is
                // already in pixels, so it is not scaled a second time.
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(AccountActvity.this.context, 14f));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the position this title was created for, so each title selects
                        // its own page.
                        accountViewpager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the width given by setLineWidth (44dp), not at
                // the width of the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DensityUtils.dp2px(AccountActvity.this.context, 44f));
                indicator.setLineHeight(DensityUtils.dp2px(AccountActvity.this.context, 2f));
                indicator.setColors(getResources().getColor(R.color.red_txt_color));
                return indicator;
            }
        });

        accountIndicator.setBackgroundColor(getResources().getColor(R.color.white));
        accountIndicator.setNavigator(commonNavigator);
        pagerAdapter = new AccountPagerAdapter(getSupportFragmentManager(), titles);
        accountViewpager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both neighbours of the current page alive; with three pages, every
        // page stays created whichever tab is shown.
        accountViewpager.setOffscreenPageLimit(2);
        // Runs after both setNavigator and setAdapter, so the indicator and pager are fully set up
        // before they are linked.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(accountIndicator, accountViewpager);
    }
}
