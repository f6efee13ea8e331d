/*
 * Shows the first-run guide: three drawable pages in a ViewPager, each bound through a
 * GuidePagerHolder. It also marks the guide as seen in AppPrefs as soon as the screen is created,
 * before the user pages through or skips it.
 */
package com.rallevel.partner.ui.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.BaseActivity;
import com.rallevel.partner.ui.weidget.autoviewpager.AutoPagerAdapter;
import com.rallevel.partner.util.AppPrefs;

import java.util.ArrayList;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity
{
    private ViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        setTransparentStatusBar();
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Must run after the ViewPager lookup above, because it sets the adapter on that field.
        startLoginActivity();
        AppPrefs.getInstance().setGuide(true);
    }

    private void startLoginActivity()
    {
        ArrayList<Integer> guideResources = new ArrayList<>();
        // The order of adding sets the page order, and GuidePagerHolder shows its skip button only
        // at position 2, which is guide3 here.
        guideResources.add(R.drawable.guide1);
        guideResources.add(R.drawable.guide2);
        guideResources.add(R.drawable.guide3);
        AutoPagerAdapter<Integer> autoPagerAdapter = new AutoPagerAdapter<>(guideResources, GuidePagerHolder::new);
        viewPager.setAdapter(autoPagerAdapter);
    }

}
