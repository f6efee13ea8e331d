/*
 * Activity base that builds a presenter from createPresenter and attaches this activity as its
 * view. initViews runs after that, and the presenter is detached in onDestroy.
 */
package com.rallevel.partner.ui.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.rallevel.partner.ui.base.BaseNetActivity;

/**
 * MVP 基类
 */

@Deprecated
public abstract class BaseMvpActivity<T extends BasePresenter> extends BaseNetActivity implements MvpView
{
    protected T presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initPresenter();
        // Runs after the presenter is attached, so initViews can use it. If createPresenter
        // returns null, both attach and detach are skipped.
        initViews();
    }

    protected abstract void initViews();

    protected void initPresenter()
    {
        presenter = createPresenter();
        if (presenter != null)
            presenter.attachView(this);
    }

    protected abstract T createPresenter();

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (presenter != null)
            presenter.detachView();
    }
}
