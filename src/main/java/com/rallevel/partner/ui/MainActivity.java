package com.rallevel.partner.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.rallevel.library.util.ToastUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.BaseActivity;
import com.rallevel.partner.ui.base.BaseFragment;
import com.rallevel.partner.ui.base.TitledPagerAdapter;
import com.rallevel.partner.ui.weidget.ReportView;
import com.rallevel.partner.ui.weidget.UnSlideViewpager;
import com.rallevel.partner.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面: 首页、报备、我的三个tab，中间的报备按钮弹出ReportView
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, ReportView.ReportListener {

    private final List<Fragment> fragments = new ArrayList<>();
    private UnSlideViewpager viewPager;
    private ReportView reportView;
    private View[] tabs;
    private int currentTab = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = (UnSlideViewpager) findViewById(R.id.view_pager);
        reportView = (ReportView) findViewById(R.id.report_view);
        tabs = new View[]{findViewById(R.id.tab_home), findViewById(R.id.tab_report), findViewById(R.id.tab_my)};
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.tab_center).setOnClickListener(this);
        reportView.setOnSelectListener(this);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new TitledPagerAdapter(getSupportFragmentManager(), null, fragments));
        selectTab(0);
    }

    private void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        if (currentTab >= 0 && currentTab < fragments.size()) {
            ((BaseFragment) fragments.get(currentTab)).onSwitchOut();
        }
        currentTab = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        if (index < fragments.size()) {
            viewPager.setCurrentItem(index, false);
            ((BaseFragment) fragments.get(index)).onSwitchIn();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_center) {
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
        if (!TextUtils.equals(appPrefs.getLoginBean().userType, "1") && TextUtils.isEmpty(appPrefs.getTrueName())) {
            ToastUtils.showToast(this, isCustomerReport ? R.string.main_customer_hint : R.string.main_build_hint, false);
        }
    }

    @Override
    public void onBackPressed() {
        if (reportView.getVisibility() == View.VISIBLE) {
            reportView.hide();
        } else {
            super.onBackPressed();
        }
    }
}
