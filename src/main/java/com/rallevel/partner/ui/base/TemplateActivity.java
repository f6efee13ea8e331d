/*
 * Deprecated template on BaseNetActivity that adds activity-wide ButterKnife binding, a prebuilt
 * loading dialog, a lazily created CompositeDisposable and a separate EventBus switch. onCreate
 * runs the base setup, then passes a fresh inflation of getSubContentLayout to setContentView. It
 * then binds views, creates the dialog, calls initViews and initData, and registers if
 * useEventBus2 is true. onRetry reruns initData, and onDestroy dismisses, unbinds, disposes and
 * unregisters.
 */
package com.rallevel.partner.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rallevel.partner.ui.weidget.LoadingDialog;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 模版Activity
 */
@Deprecated
public abstract class TemplateActivity extends BaseNetActivity {

    private Unbinder unbinder2;

    protected LoadingDialog loadingDialog;
    private CompositeDisposable compositeDisposable;
    protected Context context = this;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(View.inflate(this, getSubContentLayout(), null));
        // Binding comes after setContentView, so the views inflated on the line above can be
        // found.
        unbinder2 = ButterKnife.bind(this);
        // Created up front but not shown; subclasses show it as needed.
        loadingDialog = new LoadingDialog.Builder(this).create();
        initViews();
        initData();
        if (useEventBus2()) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    /**
     * 配置是否显示标题栏分割线，默认显示
     */
    @Override
    protected void configureDividerView(View v) {
        v.setVisibility(View.VISIBLE);
    }

    /**
     * 配置标题栏间隙，默认不显示
     */
    @Override
    protected void configureGapView(View v) {
        v.setVisibility(View.GONE);
    }

    @Override
    protected void onRetry() {
        // 网络请求失败后重试
        initData();
    }

    /**
     * 初始化View，在ButterKnife绑定后调用
     */
    protected abstract void initViews();

    /**
     * 加载子布局
     */
    @Override
    protected abstract int getSubContentLayout();

    /**
     * Independent of useEventBus from BaseNetActivity, which controls a separate registration.
     */
    protected boolean useEventBus2() {
        return false;
    }

    /**
     * 初始化数据
     */
    protected abstract void initData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (unbinder2 != null) {
            unbinder2.unbind();
        }
        if (compositeDisposable != null) {
            // Clearing the field lets a later getCompositeDisposable create a fresh container
            // instead of returning a disposed one.
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
        if (useEventBus2()) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Created on first use, so screens that never subscribe allocate nothing.
     */
    protected CompositeDisposable getCompositeDisposable() {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }
}
