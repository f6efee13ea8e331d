/*
 * Deprecated base that places a subclass layout into a ViewStub inside a shared layout with a
 * MultipleStateLayout. Subclasses can then switch between the content, loading, error and empty
 * states. onCreateView builds the view, optionally binds ButterKnife, hands the content view to
 * initContent and optionally registers with EventBus. onDestroyView undoes the binding and the
 * registration, so both are paired with each created view.
 */
package com.rallevel.partner.ui.base;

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
 * desc:{带网络状态的fragment基类}
 */
@Deprecated
public abstract class StateFragment extends BaseFragment {

    private View contentView;
    private Unbinder unbinder;
    private MultipleStateLayout stateLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_base_net, container, false);
        stateLayout = view.findViewById(R.id.layout_state);
        // Tapping the error state calls onRetry, which does nothing unless a subclass overrides
        // it.
        stateLayout.setOnErrorClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRetry();
            }
        });
        int layoutId = getContentLayoutId();
        // A zero or negative id means no content layout, so view creation stops with an exception.
        if (layoutId <= 0) {
            throw new RuntimeException("base network activity has none valid sub content layout");
        }
        final ViewStub viewStub = view.findViewById(R.id.sub_content);
        viewStub.setLayoutResource(layoutId);
        contentView = viewStub.inflate();
        // Binding targets the stub's inflated content, so bound view fields must live in the
        // content layout, not in the shared frame.
        if (useButterKnife()) {
            unbinder = ButterKnife.bind(this, contentView);
        }
        initContent(contentView);
        if (useEventBus()){
            EventBus.getDefault().register(this);
        }
        return view;
    }

    protected boolean useButterKnife(){
        return false;
    }

    protected boolean useEventBus(){
        return false;
    }

    protected abstract int getContentLayoutId();

    protected abstract void initContent(View rootView);

    /**
     * 重试
     */
    protected void onRetry() {
    }

    /**
     * These require onCreateView to have run first; before that, contentView and stateLayout are
     * null.
     */
    public void showLoading() {
        contentView.setVisibility(View.GONE);
        stateLayout.showLoading();
    }

    public void hideLoading() {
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (useEventBus()){
            EventBus.getDefault().unregister(this);
        }
    }
}
