/*
 * Supplies the pages of an account ledger pager, one AccountFragment per tab, each filtered by a
 * type argument: all, income or expense. Each fragment is built on first request and cached, so
 * later calls return the same instance. The page count comes from the titles array.
 */
package com.rallevel.partner.ui.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rallevel.partner.ui.base.LazyFragment;

/**
 * 账户明细
 */
public class AccountPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Tab titles; their count is the number of pages.
     */
    private String[] titles;

    /**
     * Per-position cache with four slots; getItem fills only positions 0 to 2.
     */
    private LazyFragment[] fragments = new LazyFragment[4];

    public AccountPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }


    @Override
    public Fragment getItem(int position) {

        // A fragment is created and given its "type" argument only on the first request for a
        // position.
        if (fragments[position] == null) {
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    fragments[position] = new AccountFragment();
                    bundle.putString("type", AccountFragment.TYPE_ALL);
                    fragments[position].setArguments(bundle);
                    break;
                case 1:
                    fragments[position] = new AccountFragment();
                    bundle.putString("type", AccountFragment.TYPE_INCOME);
                    fragments[position].setArguments(bundle);
                    break;
                case 2:
                    fragments[position] = new AccountFragment();
                    bundle.putString("type", AccountFragment.TYPE_EXPENSE);
                    fragments[position].setArguments(bundle);
                    break;
            }
        }
        return fragments[position];
    }

    @Override
    public int getCount() {
        // A null titles array yields zero pages.
        return titles == null ? 0 : titles.length;
    }

}
