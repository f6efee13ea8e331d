/*
 * Shows the fragment_community layout with a divider and no presenter; initView is empty, so
 * nothing is loaded or bound after inflation.
 */
package com.rallevel.partner.ui.report;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.base.BasePresenter;
import com.rallevel.partner.ui.base.MvpFragment;

public class CommunityFragment extends MvpFragment {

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
        return R.layout.fragment_community;
    }

    @Override
    protected void initView() {

    }
}
