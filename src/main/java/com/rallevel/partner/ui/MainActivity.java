/*
 * Hosts the three main pages in a pager that the tab bar drives, plus a centre button that opens a
 * report chooser. selectTab is the one path for page changes: it calls onSwitchOut on the outgoing
 * BaseFragment and onSwitchIn on the incoming one. currentTab records the page on show, so
 * onRestart can repeat onSwitchIn for it. Between onCreate and onDestroy the activity subscribes
 * to EventBus, which drives the news dot and the update dialog. Picking a report type checks user
 * type and real name before a report screen opens.
 */
package com.rallevel.partner.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.BaseActivity;
import com.rallevel.partner.ui.base.BaseFragment;
import com.rallevel.partner.ui.base.TitledPagerAdapter;
import com.rallevel.partner.ui.main.CityLoader;
import com.rallevel.partner.ui.main.FeatureFragment;
import com.rallevel.partner.ui.main.OfferActivity;
import com.rallevel.partner.ui.main.ReportCustomerActivity;
import com.rallevel.partner.ui.main.version.VersionInfo;
import com.rallevel.partner.ui.main.version.VersionUpdateHelper;
import com.rallevel.partner.ui.my.ProfileFragment;
import com.rallevel.partner.ui.my.news.NewsFlag;
import com.rallevel.partner.ui.report.ReportFragment;
import com.rallevel.partner.ui.weidget.ReportView;
import com.rallevel.partner.ui.weidget.UnSlideViewpager;
import com.rallevel.partner.util.AppPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面: 首页、报备、我的三个tab，中间的报备按钮弹出ReportView
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, ReportView.ReportListener {

    /**
     * Pages in tab order; index i here matches tabs[i] and pager position i.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private UnSlideViewpager viewPager;
    private ReportView reportView;
    /**
     * Home, report and my tab views, in the same order as fragments.
     */
    private View[] tabs;
    private View newsDot;
    /**
     * Starts at -1, so the first selectTab(0) from onCreate passes the equality check and sends no
     * onSwitchOut for a page that never showed.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = (UnSlideViewpager) findViewById(R.id.view_pager);
        reportView = (ReportView) findViewById(R.id.report_view);
        newsDot = findViewById(R.id.v_news_dot);
        tabs = new View[]{findViewById(R.id.tab_home), findViewById(R.id.tab_report), findViewById(R.id.tab_my)};
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.tab_center).setOnClickListener(this);
        reportView.setOnSelectListener(this);
        fragments.add(new FeatureFragment());
        fragments.add(new ReportFragment());
        fragments.add(new ProfileFragment());
        // A limit of 2 keeps both neighbours of any page alive, so with three pages all fragments
        // stay created while tabs switch.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new TitledPagerAdapter(getSupportFragmentManager(), null, fragments));
        // Registered before CityLoader and VersionUpdateHelper start, so a NewsFlag or VersionInfo
        // posted from here on reaches the onEvent methods.
        EventBus.getDefault().register(this);
        // 城市列表与版本检查只在主界面启动时进行
        new CityLoader(this).loadCities();
        VersionUpdateHelper.checkUpdate(this);
        selectTab(0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 回到主界面时重新进入当前tab，显示登录、资料等变化
        ((BaseFragment) fragments.get(currentTab)).onSwitchIn();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewsFlag flag) {
        newsDot.setVisibility(flag.enabled ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final VersionInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.main_update_title, info.versionName))
                .setMessage(info.content)
                .setCancelable(!info.forced)
                .setPositiveButton(R.string.main_update_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VersionUpdateHelper.downloadApk(MainActivity.this, info.url, info.versionName);
                    }
                });
        // A forced update is not cancelable and has no cancel button, so neither back nor a tap
        // outside closes the dialog; only the download button does.
        if (!info.forced) {
            builder.setNegativeButton(R.string.main_update_cancel, null);
        }
        builder.show();
    }

    private void selectTab(int index) {
        // Tapping the tab already on show does nothing, so the page gets no repeated switch
        // callbacks.
        if (index == currentTab) {
            return;
        }
        // The range check skips onSwitchOut on the first call, while currentTab is still -1.
        if (currentTab >= 0 && currentTab < fragments.size()) {
            ((BaseFragment) fragments.get(currentTab)).onSwitchOut();
        }
        currentTab = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        // setCurrentItem runs without smooth scroll, so a jump from tab 0 to tab 2 does not pass
        // through page 1.
        if (index < fragments.size()) {
            viewPager.setCurrentItem(index, false);
            ((BaseFragment) fragments.get(index)).onSwitchIn();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_center) {
            // checkLogin comes from BaseActivity; the chooser opens only when it returns true.
            if (checkLogin()) {
                reportView.show();
            }
        } else {
            for (int i = 0; i < tabs.length; i++) {
                if (tabs[i] == v) {
                    selectTab(i);
                }
            }
        }
    }

    @Override
    public void onReportSelected(boolean isCustomerReport) {
        AppPrefs appPrefs = AppPrefs.getInstance();
        // Only userType "1" may report without a real name, and TextUtils.equals also treats a
        // null userType as not "1". For example, userType "2" with an empty true name gets the
        // hint toast and no screen opens.
        if (!TextUtils.equals(appPrefs.getLoginBean().userType, "1") && TextUtils.isEmpty(appPrefs.getTrueName())) {
            ToastUtils.showToast(this, isCustomerReport ? R.string.main_customer_hint : R.string.main_build_hint, false);
        } else if (isCustomerReport) {
            ReportCustomerActivity.start(this, "", null);
        } else {
            startActivity(new Intent(this, OfferActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open report chooser and leaves the activity only when the chooser
        // is hidden.
        if (reportView.getVisibility() == View.VISIBLE) {
            reportView.hide();
        } else {
            super.onBackPressed();
        }
    }
}
