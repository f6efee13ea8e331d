/*
 * Hosts two tabs in a ViewPager under a MagicIndicator title bar, with titles from tabTitles and
 * pages from ReportPagerAdapter. currentFragment tracks the visible child page. Tab changes, the
 * two EventBus events and this fragment's own onSwitchIn/onSwitchOut are forwarded to that child.
 * initView builds the navigator, then the adapter, binds them and finally sets currentFragment to
 * page 0.
 */
package com.rallevel.partner.ui.report;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import butterknife.BindView;

import com.rallevel.library.util.DensityUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.BaseFragment;
import com.rallevel.partner.ui.base.BasePresenter;
import com.rallevel.partner.ui.base.MvpFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 报备模块下的报备、客户页面采用ViewPager实现
 */

public class ReportFragment extends MvpFragment {

    @BindView(R.id.report_indicator)
    MagicIndicator reportIndicator;
    @BindView(R.id.report_viewpager)
    ViewPager reportViewpager;

    /**
     * The array length sets the tab count in both the navigator adapter and ReportPagerAdapter.
     */
    private String[] tabTitles = new String[]{"我的盘源", "我的客户"};
    private ReportPagerAdapter pagerAdapter;
    /**
     * Child page currently shown; set to page 0 at the end of initRootLayout and replaced in
     * onPageSelected.
     */
    private BaseFragment currentFragment;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected boolean hasDivider() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * 报盘成功后刷新当前页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReportRefreshEvent event) {
        // Null until initView has run, so events that arrive earlier are ignored.
        if (currentFragment != null) {
            currentFragment.onSwitchIn();
        }
    }

    /**
     * 登录成功后刷新当前页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReportPlaceholderB event) {
        // Same handling as the refresh event: the visible tab gets onSwitchIn.
        if (currentFragment != null) {
            currentFragment.onSwitchIn();
        }
    }

    @Override
    protected void initView() {
        initRootLayout();
    }

    private void initRootLayout() {
        final CommonNavigator navigator = new CommonNavigator(context);
        // Adjust mode makes the titles share the navigator's width instead of scrolling.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.length;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.grey_txt_color));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.black_txt_color));
                simplePagerTitleView.setText(tabTitles[index]);
                // The 14 dp size is converted to pixels and passed with COMPLEX_UNIT_PX so it is
                // not scaled a second time.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(ReportFragment.this.context, 14));
                // 点击切换
                simplePagerTitleView.setOnClickListener(view -> reportViewpager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineWidth(DensityUtils.dpToPx(ReportFragment.this.context, 44));
                indicator.setLineHeight(DensityUtils.dpToPx(ReportFragment.this.context, 2));
                indicator.setColors(getResources().getColor(R.color.red_txt_color));
                return indicator;
            }
        });
        reportIndicator.setBackgroundColor(getResources().getColor(R.color.white));
        reportIndicator.setNavigator(navigator);

        pagerAdapter = new ReportPagerAdapter(getChildFragmentManager(), tabTitles);
        reportViewpager.setAdapter(pagerAdapter);
        // With two pages, a limit of 2 keeps both pages alive while switching.
        reportViewpager.setOffscreenPageLimit(2);

        // Ties the indicator's scroll position and selection to the pager.
        ViewPagerHelper.bind(reportIndicator, reportViewpager);

        reportViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // getItem returns the adapter's cached instance, so these are the fragments the
                // pager shows; the new page is switched in before the old one is switched out.
                BaseFragment currFragment = (BaseFragment) pagerAdapter.getItem(position);
                currFragment.onSwitchIn();
                currentFragment.onSwitchOut();
                currentFragment = currFragment;
            }
        });

        // Must be set before any page change, since onPageSelected calls onSwitchOut on it without
        // a null check.
        currentFragment = (BaseFragment) pagerAdapter.getItem(0);
    }


    @Override
    public void onSwitchIn() {
        super.onSwitchIn();
        // Forwards this tab's switch-in to the selected child page, so the child receives the same
        // call.
        if (currentFragment != null) {
            currentFragment.onSwitchIn();
        }
    }

    @Override
    public void onSwitchOut() {
        super.onSwitchOut();
        if (currentFragment != null) {
            currentFragment.onSwitchOut();
        }
    }
}
