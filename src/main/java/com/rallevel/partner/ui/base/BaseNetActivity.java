/*
 * Deprecated base that places a subclass layout inside a multi-state container below the toolbar
 * from BaseTitleActivity. onCreate installs activity_base_net and wires the error-view click to
 * onRetry. It then inflates getSubContentLayout into the ViewStub and, if enabled, binds
 * ButterKnife to that view and registers with EventBus. The show methods switch the inflated
 * content's visibility and the state layout together, and onDestroy undoes the binding and
 * registration.
 */
package com.rallevel.partner.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.weidget.MultipleStateLayout;

/**
 * 需要网络交互的Activity通用基类
 * <p>
 * 1、支持Toolbar
 * 2、支持多状态显示{@link MultipleStateLayout}
 * 3、支持View注入{@link butterknife.ButterKnife#bind(Object, View)}
 * 4、支持EventBus自动注册和注销
 * 5、支持子类配置
 * <p>
 * 子类实现方法
 * {@link #getSubContentLayout()}必须实现，子布局view
 * {@link #useButterKnife()}方法可选实现，控制是否开启注入
 * {@link #useEventBus()}方法可选实现，控制是否自动注册和注销当前宿主
 * {@link #onRetry()}方法可选实现，点击{@link MultipleStateLayout}错误布局时调用
 */
@Deprecated
public abstract class BaseNetActivity extends BaseTitleActivity {
    private MultipleStateLayout stateLayout;
    private View contentView;
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This goes through BaseTitleActivity.setContentView(int), which adds the layout under the
        // toolbar root when the toolbar is on, so the lookups below search the combined tree.
        setContentView(R.layout.activity_base_net);
        stateLayout = (MultipleStateLayout) findViewById(R.id.layout_state);
        stateLayout.setOnErrorClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
        int subContentLayout = getSubContentLayout();
        // Zero or a negative id throws, so subclasses must return a real layout resource.
        if (subContentLayout > 0) {
            ViewStub sub = (ViewStub) findViewById(R.id.sub_content);
            sub.setLayoutResource(subContentLayout);
            contentView = sub.inflate();

            if (useButterKnife()) {
                // Binds only within the inflated sub content, so views outside it, such as the
                // toolbar, are not bound.
                unbinder = ButterKnife.bind(this, contentView);
            }
            if (useEventBus()) {
                org.greenrobot.eventbus.EventBus.getDefault().register(this);
            }
        } else {
            throw new RuntimeException("base network activity has none valid sub content layout");
        }
    }

    /**
     * 子布局view，多状态view中添加
     */
    protected abstract int getSubContentLayout();

    /**
     * 点击重试按钮回调方法，默认是空实现
     */
    protected void onRetry() {
    }

    /**
     * 是否使用butterKnife加载view，默认是否
     */
    protected boolean useButterKnife() {
        return false;
    }

    /**
     * 是否使用EventBus，默认否
     */
    protected boolean useEventBus() {
        return false;
    }

    /**
     * 显示加载动画
     */
    public void showLoading() {
        // Loading and error states both hide the content; only showContent makes it visible again.
        contentView.setVisibility(View.GONE);
        stateLayout.showLoading();
    }

    /**
     * 隐藏内容，显示错误布局
     */
    public void hideLoading() {
        contentView.setVisibility(View.GONE);
        stateLayout.showError();
    }

    /**
     * 显示网络异常
     */
    public void showNetError() {
        contentView.setVisibility(View.GONE);
        stateLayout.showNetError();
    }

    /**
     * 显示正常内容
     */
    public void showContent() {
        contentView.setVisibility(View.VISIBLE);
        stateLayout.showContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The unbinder is null when useButterKnife returned false.
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Must give the same answer as in onCreate, so registration and unregistration stay
        // paired.
        if (useEventBus()) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }
}
