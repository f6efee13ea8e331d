/*
 * Deprecated base that wraps a subclass content layout in a shared state layout. It defers a
 * one-time onLazyLoad until the fragment is both visible and has its view. onCreateView builds the
 * view, binds ButterKnife, runs initView and initData, and optionally registers with EventBus.
 * Visibility comes from setUserVisibleHint and from onResume/onPause. The show methods switch
 * between the content and the loading, error and empty states, and getDisposables gives subclasses
 * one CompositeDisposable that onDestroy clears.
 */
package com.rallevel.partner.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.weidget.MultipleStateLayout;

/**
 * desc:lazyFragment 基类
 */
@Deprecated
public abstract class LazyFragment extends BaseFragment {

    protected View rootView;
    private MultipleStateLayout stateLayout;
    private View contentView;
    private Unbinder unbinder;
    private io.reactivex.disposables.CompositeDisposable disposables;
    private boolean created;
    private boolean loaded;
    /**
     * Set once onCreateView has built the view. setUserVisibleHint can arrive before that, so it
     * only loads when this is true.
     */
    protected boolean ready = false;
    //  是否需要懒加载
    protected boolean lazyPending = true;
    //是否可见
    protected boolean visibleHint = false;

    protected Activity activity;

    protected abstract int getContentLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        rootView = inflater.inflate(R.layout.activity_base_net, container, false);
        stateLayout = rootView.findViewById(R.id.layout_state);
        // Tapping the error state calls onRetry, which by default reruns initData.
        stateLayout.setOnErrorClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRetry();
            }
        });
        int layoutId = getContentLayoutId();
        // A zero or negative id means the subclass gave no layout, so view creation stops with an
        // exception.
        if (layoutId <= 0) {
            throw new RuntimeException("TemplateFragment has none valid sub content layout");
        }
        final ViewStub viewStub = rootView.findViewById(R.id.sub_content);
        viewStub.setLayoutResource(layoutId);
        contentView = viewStub.inflate();
        unbinder = ButterKnife.bind(this, contentView);
        initView();
        initData();
        // The registered check matters because a recreated view calls this again while the earlier
        // registration lasts until onDestroy.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        ready = true;
        // If the fragment was already visible before its view existed, the deferred load runs
        // here. Clearing lazyPending first stops setUserVisibleHint from running it again, and
        // nothing sets it back to true.
        if (visibleHint) {
            lazyPending = false;
            onLazyLoad();
        }
        return rootView;
    }

    protected boolean useEventBus(){
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleHint = isVisibleToUser;
        if (visibleHint) {
            if (lazyPending && ready) {
                onLazyLoad();
                lazyPending = false;
            }
        }
    }

    protected void onLazyLoad() {
    }

    @Override
    public void onPause() {
        visibleHint = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        visibleHint = true;
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loaded = false;
        created = false;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (useEventBus()){
            EventBus.getDefault().unregister(this);
        }
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    /**
     * 重试
     */
    protected void onRetry() {
        initData();
    }

    public void showLoading() {
        contentView.setVisibility(View.GONE);
        stateLayout.showLoading();
    }

    public void showError() {
        contentView.setVisibility(View.GONE);
        stateLayout.showError();
    }

    public void showEmpty() {
        contentView.setVisibility(View.GONE);
        stateLayout.showEmpty();
    }

    public void showContent() {
        contentView.setVisibility(View.VISIBLE);
        stateLayout.showContent();
    }

    /**
     * Created on first use. onDestroy disposes it and sets it to null, so a call after that
     * returns a new, empty container.
     */
    protected io.reactivex.disposables.CompositeDisposable getDisposables() {
        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        return disposables;
    }
}
