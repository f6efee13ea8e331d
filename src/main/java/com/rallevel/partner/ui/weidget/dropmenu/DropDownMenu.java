/*
 * setDropDownMenu must run first. It builds the tabs and stacks the content, the dim cover and the
 * menu container in one FrameLayout, so the menus lie on top of the content. After that, all open
 * and close state lives in currentTabPosition; the tab clicks, the cover click and closeMenu keep
 * it in step with the selected tab, the visible menu and the cover. The listener receives menu
 * indexes, found by halving the child index.
 */
package com.rallevel.partner.ui.weidget.dropmenu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of tabs above a content view. Tapping a tab opens its menu view over the top of the
 * content, on a dimmed cover; tapping the open tab or the cover closes it again.
 * <p>
 * The tab row holds each tab followed by a thin divider, so the tab of menu i is the row's child
 * 2 * i (see getTabView).
 */
public class DropDownMenu extends LinearLayout {

    /**
     * SELECTED_COLOR and NORMAL_COLOR are the tab text colors with and without the selected state;
     * MASK_COLOR fills the cover drawn over the content while a menu is open.
     */
    private static final int SELECTED_COLOR = Color.parseColor("#E84A4A");
    private static final int NORMAL_COLOR = Color.parseColor("#333333");
    private static final int MASK_COLOR = Color.parseColor("#88000000");

    private final LinearLayout tabRow;
    private final FrameLayout containerView;
    private View maskView;
    /**
     * Child i of popupContainer is menu i, in the order of popupViews.
     */
    private FrameLayout popupContainer;
    /**
     * Child index (in the tab row) of the open tab, -1 while all are closed.
     */
    private int currentTabPosition = -1;
    private OnMenuListener listener;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        tabRow = new LinearLayout(context);
        tabRow.setOrientation(HORIZONTAL);
        tabRow.setBackgroundColor(Color.WHITE);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        View underline = new View(context);
        underline.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // Never less than 1 pixel, so the underline still shows when 0.5dp rounds down to 0 on a
        // low-density screen.
        addView(underline, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f))));
        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the tabs, one per text, each opening the menu view at the same index, above the
     * content view.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Throws before it touches any view, so a call with mismatched lists leaves the old tabs
        // in place.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts.size() should be equal popupViews.size()");
        }
        // Clearing both views and the position lets setDropDownMenu be called again to rebuild
        // everything; the old cover and menu container leave with containerView's children.
        tabRow.removeAllViews();
        containerView.removeAllViews();
        currentTabPosition = -1;
        for (int i = 0; i < tabTexts.size(); i++) {
            // Only the last tab gets no divider, which keeps tab i at child 2 * i. Three tabs give
            // the children tab, divider, tab, divider, tab at 0 to 4.
            addTab(tabTexts.get(i), i == tabTexts.size() - 1);
        }
        containerView.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        maskView = new View(getContext());
        maskView.setBackgroundColor(MASK_COLOR);
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read before closeMenu, which resets it to -1; the check then
                // skips the listener if no menu was open.
                int position = currentTabPosition;
                closeMenu();
                if (listener != null && position >= 0) {
                    listener.onCloseMenu(position / 2);
                }
            }
        });
        containerView.addView(maskView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        popupContainer = new FrameLayout(getContext());
        popupContainer.setVisibility(GONE);
        // Every menu starts hidden; switchMenu shows one at a time.
        for (View popup : popupViews) {
            popup.setVisibility(GONE);
            popupContainer.addView(popup, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Added last, so the menu container draws above the cover. WRAP_CONTENT leaves the cover
        // showing below a short menu, where a tap closes it.
        containerView.addView(popupContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addTab(String text, boolean last) {
        final TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // switchMenu and closeMenu set the selected state, which switches the text between the two
        // colors.
        tab.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{SELECTED_COLOR, NORMAL_COLOR}));
        tab.setText(text);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab view is passed rather than an index, so switchMenu finds its child index
                // when the click happens.
                switchMenu(tab);
            }
        });
        tabRow.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        if (!last) {
            View divider = new View(getContext());
            divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
            // Dividers are inset 12dp at top and bottom, so they do not reach the full height of
            // the row.
            LayoutParams params = new LayoutParams(Math.max(1, dp(0.5f)), LayoutParams.MATCH_PARENT);
            params.topMargin = dp(12);
            params.bottomMargin = dp(12);
            tabRow.addView(divider, params);
        }
    }

    /**
     * Tapping the open tab closes its menu (onCloseMenu); tapping another tab leaves the open
     * menu unconfirmed (onLastItemClick for it) and opens the tapped one.
     */
    private void switchMenu(View target) {
        // Example: tapping the third tab gives child index 4, so menu 4 / 2 = 2 opens.
        int targetPosition = tabRow.indexOfChild(target);
        if (targetPosition == currentTabPosition) {
            closeMenu();
            if (listener != null) {
                listener.onCloseMenu(targetPosition / 2);
            }
            return;
        }
        // Going from one menu to another keeps the cover and the menu container visible; only the
        // old tab and menu are reset before the new ones show.
        int last = currentTabPosition;
        if (last >= 0) {
            tabRow.getChildAt(last).setSelected(false);
            popupContainer.getChildAt(last / 2).setVisibility(GONE);
            if (listener != null) {
                // Fires only when a different menu was open. Opening a menu from the closed state
                // tells the listener nothing, and no call ever announces the newly opened menu.
                listener.onLastItemClick(last / 2);
            }
        }
        currentTabPosition = targetPosition;
        target.setSelected(true);
        popupContainer.getChildAt(targetPosition / 2).setVisibility(VISIBLE);
        popupContainer.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
    }

    /**
     * Closes the open menu, if any, without telling the listener.
     */
    public void closeMenu() {
        // Returns early while every menu is closed, so a call then, or before setDropDownMenu,
        // does nothing.
        if (currentTabPosition < 0) {
            return;
        }
        tabRow.getChildAt(currentTabPosition).setSelected(false);
        popupContainer.getChildAt(currentTabPosition / 2).setVisibility(GONE);
        popupContainer.setVisibility(GONE);
        maskView.setVisibility(GONE);
        // Reset last, after the views at the old index have been updated.
        currentTabPosition = -1;
    }

    /**
     * Sets the text of the open tab; does nothing while all are closed.
     */
    public void setTabText(String text) {
        // The cast holds because currentTabPosition only ever points at a tab, never at a divider.
        if (currentTabPosition >= 0) {
            ((TextView) tabRow.getChildAt(currentTabPosition)).setText(text);
        }
    }

    /**
     * The tab row's child at this index: the tab of menu i is at 2 * i, the dividers between.
     * Null when there is no such child.
     */
    public View getTabView(int index) {
        return tabRow.getChildAt(index);
    }

    public void setOnItemClickListener(OnMenuListener listener) {
        this.listener = listener;
    }

    private int dp(float value) {
        // Adds 0.5 before truncating, so it rounds to the nearest pixel. For example, 0.5dp at
        // density 1.5 gives 0.75 + 0.5 = 1.25, which becomes 1.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Positions are menu indexes (0 for the first tab).
     */
    public interface OnMenuListener {

        /**
         * Another tab was tapped while this one's menu was open, so this menu closed unconfirmed.
         */
        void onLastItemClick(int position);

        /**
         * This menu was closed by tapping its tab again or the dimmed cover.
         */
        void onCloseMenu(int position);
    }
}
