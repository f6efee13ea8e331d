/*
 * Deprecated base that inflates a shared root with a toolbar, title divider, gap, content
 * container and state layout, then fills the container with the subclass layout. onCreateView
 * builds the views and hides the toolbar parts or the state layout when the hooks say so.
 * onActivityCreated, once the host activity exists, installs the toolbar as the activity's action
 * bar and then hands the root to initContent. Overridable getters supply the title, subtitle, icon
 * and background, and the show methods switch the state layout.
 */
package com.rallevel.partner.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.weidget.MultipleStateLayout;

/**
 * desc:toolbar fragment
 */
@Deprecated
public abstract class ToolbarFragment extends BaseFragment {

    private AppCompatActivity activity;
    private MultipleStateLayout stateLayout;
    private View contentView;

    protected View rootView;

    /**
     * @return 是否使用EventBus
     */
    protected boolean useEventBus() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view created again keeps the registration made the first time; onDestroy ends it.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // This local variable shadows the rootView field, which is assigned only at the end so
        // that onActivityCreated can use it.
        View rootView = inflater.inflate(R.layout.fragment_base_root, container, false);
        int layoutId = getContentLayoutId();
        if (layoutId <= 0) {
            throw new RuntimeException("TemplateFragment has none valid sub content layout");
        }
        if (!hasToolbar()){
            View toolbar = rootView.findViewById(R.id.toolbar);
            toolbar.setVisibility(View.GONE);
            rootView.findViewById(R.id.v_title_divider).setVisibility(View.GONE);
            rootView.findViewById(R.id.v_title_gep).setVisibility(View.GONE);
        }
        // Inflated with no parent, using the context saved in onAttach, then added to the
        // container at match-parent size.
        View contentView = View.inflate(context, layoutId, null);
        FrameLayout container_content = rootView.findViewById(R.id.container);
        stateLayout = rootView.findViewById(R.id.state_layout);
        if (!hasStateLayout()){
            stateLayout.setVisibility(View.GONE);
        }
        // showLoading and showContent need contentView, which is set only when the container
        // exists.
        if (container_content != null) {
            container_content.addView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.contentView = contentView;
        }
        this.rootView = rootView;
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be an AppCompatActivity; initToolbar needs one to set the
        // support action bar.
        activity = (AppCompatActivity) getActivity();
        if (hasToolbar()) {
            initToolbar(rootView);
        }
        // initContent receives the whole root, not just the content layout, so its lookups can
        // reach the toolbar views too.
        initContent(rootView);
    }

    private void initToolbar(View rootView) {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        // Makes this toolbar the host's action bar; a null action bar afterwards stops with an
        // exception.
        activity.setSupportActionBar(toolbar);
        ActionBar supportActionBar = activity.getSupportActionBar();
        if (supportActionBar == null) {
            throw new RuntimeException("set toolbar exception");
        }
        // The built-in title is hidden so that the layout's toolbar_title view shows the title
        // instead.
        supportActionBar.setDisplayShowTitleEnabled(false);
        int navIcon = getNavigationIcon();
        // A subclass returning 0 from getNavigationIcon gets no up arrow and no back handling.
        // Otherwise a tap calls the activity's onBackPressed.
        if (navIcon > 0) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(navIcon);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.onBackPressed();
                }
            });
        }
        TextView titleTv = rootView.findViewById(R.id.toolbar_title);
        // The view is passed so a subclass can style it; a null or empty result keeps whatever
        // text the layout has.
        String title = getTitle(titleTv);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        TextView toolbar_subtitle = rootView.findViewById(R.id.toolbar_subtitle);
        String subtitle = getSubtitle(toolbar_subtitle);
        if (!TextUtils.isEmpty(subtitle)) {
            toolbar_subtitle.setText(subtitle);
        }
        toolbar.setBackgroundResource(getToolbarBackground());
        // The three init hooks receive the divider, gap and right icon views, and they do nothing
        // by default.
        initTitleDivider(rootView.findViewById(R.id.v_title_divider));
        initTitleGap(rootView.findViewById(R.id.v_title_gep));
        initRightIcon(rootView.findViewById(R.id.iv_right));
    }

    protected void initRightIcon(ImageView rightIcon) {
    }

    protected void initTitleGap(View view) {
    }

    protected void initTitleDivider(View view) {
    }

    protected String getSubtitle(TextView toolbar_subtitle) {
        return null;
    }

    protected String getTitle(TextView textView) {
        return null;
    }

    protected int getNavigationIcon() {
        return R.drawable.ic_default_navigation;
    }

    protected int getToolbarBackground() {
        return R.color.color_white;
    }

    protected boolean hasToolbar() {
        return true;
    }

    protected boolean hasStateLayout() {
        return false;
    }

    /**
     * These need stateLayout, which is set in onCreateView. Only showLoading and showContent
     * change the content view's visibility.
     */
    public void showLoading() {
        stateLayout.showLoading();
        contentView.setVisibility(View.GONE);
    }

    public void hideLoading() {
        stateLayout.showError();
    }

    public void showEmpty() {
        stateLayout.showEmpty();
    }

    public void showContent() {
        stateLayout.showContent();
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (useEventBus()){
            EventBus.getDefault().unregister(this);
        }
    }

    protected abstract int getContentLayoutId();

    protected abstract void initContent(View rootView);

}
