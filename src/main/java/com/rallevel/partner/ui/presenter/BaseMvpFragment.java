/*
 * Fragment counterpart of BaseMvpActivity. The presenter is created and attached in
 * onActivityCreated and detached in onDestroy.
 */
package com.rallevel.partner.ui.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.rallevel.partner.ui.base.StateFragment;

@Deprecated
public abstract class BaseMvpFragment<T extends BasePresenter> extends StateFragment implements MvpView
{
    protected T presenter;

    public BaseMvpFragment()
    {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Before this point the presenter field is null. If createPresenter returns null, nothing
        // is attached or detached.
        initPresenter();
    }

    protected void initPresenter()
    {
        presenter = createPresenter();
        if (presenter != null)
            presenter.attachView(this);
    }

    protected abstract T createPresenter();

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (presenter != null)
            presenter.detachView();
    }
}
