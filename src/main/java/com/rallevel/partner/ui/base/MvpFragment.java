/*
 * Base for MVP screens that builds its whole view in onCreate rather than in onCreateView. It
 * creates and attaches the presenter, then assembles a vertical root: an optional white spacer
 * sized by ScreenUtils.getStatusBarHeight, an optional TitleView, and a frame holding the subclass
 * layout plus an optional state layout. It then binds ButterKnife. onCreateView returns that same
 * root each time, and onFirstVisible fires once when the fragment is both visible and has a view.
 * A result for request code 2001 either marks the screen for onReload on the next resume or opens
 * MainActivity. onDestroy releases the presenter, bindings, dialog and EventBus.
 */
package com.rallevel.partner.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;

import com.rallevel.partner.ui.MainActivity;
import com.rallevel.partner.ui.weidget.LoadingDialog;
import com.rallevel.partner.ui.weidget.MultipleStateLayout;
import com.rallevel.partner.util.ScreenUtils;

public abstract class MvpFragment<P extends BasePresenter> extends BaseFragment
        implements MvpView {

    protected P presenter;
    private LoadingDialog loadingDialog;
    private Unbinder unbinder;
    private boolean firstLoad = true;
    private boolean visibleToUser = false;
    /**
     * Set when a 2001 result comes back OK; onResume clears it and calls onReload once.
     */
    protected boolean needsReload = false;
    private boolean awaitingResult = false;

    protected TitleView titleView;
    protected View contentView;
    protected MultipleStateLayout stateLayout;
    protected LinearLayout rootLayout;
    protected View divider;

    protected abstract void initView();

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    protected boolean hasDivider(){
        return false;
    }

    protected TitleView.ToolbarConfig getTitleConfig(){
        return null;
    }

    protected boolean hasStateLayout(){
        return false;
    }

    protected boolean useEventBus(){
        return false;
    }

    protected void setupViews(TitleView titleView, MultipleStateLayout stateLayout){
    }

    protected void onReload() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        // Fires only when a view exists; if the hint arrives earlier, onCreateView fires
        // onFirstVisible instead. firstLoad is never reset, so this runs at most once per
        // instance.
        if (visibleToUser && firstLoad && getView() != null) {
            firstLoad = false;
            onFirstVisible();
        }
    }

    protected void onFirstVisible() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Because this is final, subclasses shape the view only through getLayoutId, getTitleConfig,
     * hasDivider, hasStateLayout and setupViews. The context field comes from onAttach, which runs
     * before this, and initRootLayout needs it.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null){
            presenter.attachView(this);
        }

        initRootLayout();
        // titleView and stateLayout arrive here as null when the title config or hasStateLayout
        // did not ask for them.
        setupViews(titleView,stateLayout);
        if (useEventBus()){
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root lives as long as the fragment, so a view recreated after onDestroyView still
        // has its old parent. Detaching it first avoids adding a view that already has a parent.
        if (rootLayout != null && rootLayout.getParent() != null) {
            ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
        }
        initView();
        if (visibleToUser && firstLoad) {
            firstLoad = false;
            onFirstVisible();
        }
        // Null when getLayoutId returned 0, which leaves the fragment with no view.
        return rootLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        awaitingResult = false;
        if (needsReload) {
            needsReload = false;
            onReload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (useEventBus()){
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes get only the superclass call. An OK result just flags a reload that
        // runs in onResume; any other result starts MainActivity and finishes the current
        // activity.
        if (requestCode == 2001) {
            awaitingResult = false;
            if (resultCode == Activity.RESULT_OK) {
                needsReload = true;
            } else {
                if (getActivity() != null){
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                }
            }
        }
    }

    private void initRootLayout() {
        int layoutId = getLayoutId();
        TitleView.ToolbarConfig titleConfig = getTitleConfig();
        boolean hasState = hasStateLayout();
        // A layout id of 0 skips all building, leaving rootLayout, contentView and the bindings
        // null.
        if (layoutId != 0){
            rootLayout = new LinearLayout(context);
            rootLayout.setOrientation(LinearLayout.VERTICAL);

            if (hasDivider()){
                divider = new View(context);
                divider.setBackgroundColor(Color.WHITE);
                rootLayout.addView(divider,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.
                    getStatusBarHeight()));
            }

            // The title bar needs an AppCompatActivity context because applyConfig routes the
            // default back action through it.
            if (titleConfig != null && context instanceof AppCompatActivity){
                titleView = new TitleView(context);
                rootLayout.addView(titleView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
                titleView.applyConfig((AppCompatActivity)context,titleConfig);
            }

            FrameLayout contentLayout = new FrameLayout(context);
            rootLayout.addView(contentLayout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
            contentView = LayoutInflater.from(context).inflate(layoutId,contentLayout,false);
            contentLayout.addView(contentView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
            // Added after the content in the same FrameLayout, so the state layout draws over it.
            if (hasState){
                stateLayout = new MultipleStateLayout(context);
                contentLayout.addView(stateLayout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            }
            unbinder = ButterKnife.bind(this,rootLayout);
        }
    }
}
