/*
 * Supplies the two report pages to a ViewPager, creating each one on first request and caching it
 * in a two-slot array.
 */
package com.rallevel.partner.ui.report;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rallevel.partner.ui.base.BaseFragment;
import com.rallevel.partner.ui.report.client.CustomFragment;

public class ReportPagerAdapter extends FragmentStatePagerAdapter {

    private BaseFragment[] fragments;
    private String[] titles;

    public ReportPagerAdapter(FragmentManager fm, String[] tabTitles) {
        super(fm);
        // The array has exactly two slots, so getItem only accepts positions 0 and 1; the page
        // count comes from the titles and must not exceed two.
        this.fragments = new BaseFragment[2];
        this.titles = tabTitles;
    }

    @Override
    public Fragment getItem(int position) {
        // Later calls return the cached instance, which ReportFragment relies on when it calls
        // onSwitchIn and onSwitchOut on getItem's result.
        if (fragments[position] == null) {
            switch (position) {
                case 0:
                    fragments[position] = new MyEstateFragment();
                    break;
                case 1:
                    fragments[position] = new CustomFragment();
                    break;
            }
        }
        return fragments[position];
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.length;
    }
}
