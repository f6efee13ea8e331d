/*
 * Each state view is built the first time it is needed and then kept. showState adds it as a
 * full-size child the first time, hides the other states and makes both it and this layout
 * visible. showContent hides every state and this whole layout, so the content shows and any state
 * can follow any other.
 */
package com.rallevel.partner.ui.weidget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * State cover laid over a screen's content: it shows one of a loading, empty, error or network
 * error view, and hides itself (GONE) when the content is shown. The error views pass clicks to
 * the listener set with setOnErrorClickLinstener, so a screen can retry.
 */
public class MultipleStateLayout extends FrameLayout {

    /**
     * Built lazily by the show methods and then reused, so each one is added to this layout at
     * most once.
     */
    private View loadingView;
    private View emptyView;
    private View errorView;
    private View netErrorView;
    /**
     * Read when a click happens, not when the error views are built, so a listener set after
     * showError still takes effect.
     */
    private View.OnClickListener onErrorClickListener;

    public MultipleStateLayout(Context context) {
        this(context, null);
    }

    public MultipleStateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showLoading() {
        if (loadingView == null) {
            LinearLayout layout = newStateView();
            layout.addView(new ProgressBar(getContext()));
            layout.addView(newText("加载中..."));
            loadingView = layout;
        }
        showState(loadingView);
    }

    public void showEmpty() {
        if (emptyView == null) {
            LinearLayout layout = newStateView();
            layout.addView(newText("暂无数据"));
            emptyView = layout;
        }
        showState(emptyView);
    }

    public void showError() {
        if (errorView == null) {
            errorView = newErrorView("加载失败，点击重试");
        }
        showState(errorView);
    }

    public void showNetError() {
        if (netErrorView == null) {
            netErrorView = newErrorView("网络连接失败，点击重试");
        }
        showState(netErrorView);
    }

    /**
     * Hides the state views and this layout, so the content underneath shows.
     */
    public void showContent() {
        hideStates();
        // GONE rather than INVISIBLE, so the layout takes no space and no touches until a show
        // method makes it VISIBLE again.
        setVisibility(View.GONE);
    }

    /**
     * Called when the error or network error view is clicked.
     */
    public void setOnErrorClickLinstener(View.OnClickListener listener) {
        this.onErrorClickListener = listener;
    }

    /**
     * hideStates runs first, so only one state view is ever visible. The layout itself is made
     * VISIBLE last, because showContent may have set it to GONE.
     */
    private void showState(View stateView) {
        hideStates();
        // A view that was already added has a parent, so later calls only change its visibility
        // and do not add it again.
        if (stateView.getParent() == null) {
            addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        stateView.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    private void hideStates() {
        // A null entry is a state that was never shown, so it has no view yet to hide.
        View[] states = {loadingView, emptyView, errorView, netErrorView};
        for (View state : states) {
            if (state != null) {
                state.setVisibility(View.GONE);
            }
        }
    }

    private View newErrorView(String text) {
        LinearLayout layout = newStateView();
        layout.addView(newText(text));
        // The click reaches the listener with the clicked error view as its argument. With no
        // listener set, the click is taken and nothing happens.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onErrorClickListener != null) {
                    onErrorClickListener.onClick(v);
                }
            }
        });
        return layout;
    }

    /**
     * The shared base of all four state views: a vertical column that keeps its children in the
     * middle.
     */
    private LinearLayout newStateView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Opaque and clickable, so the content underneath neither shows nor takes touches.
        layout.setBackgroundColor(Color.WHITE);
        layout.setClickable(true);
        return layout;
    }

    private TextView newText(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(Color.GRAY);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
