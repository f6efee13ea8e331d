/*
 * Both bind methods have defaults that pass the work on, so an item must override at least one of
 * them, or its page stays as createView left it.
 */
package com.rallevel.partner.ui.weidget.autoviewpager;

import android.content.Context;
import android.view.View;

/**
 * One page of an AutoPagerAdapter: createView builds the page's view, bindView fills it with the
 * page's data. AutoPagerAdapter creates one item per page.
 */
public interface PagerItem<T> {

    View createView(Context context);

    /**
     * Fills the view with data. Implementers write either this or updateView (the same step under
     * its other name), which this hands over to.
     */
    default void bindView(Context context, View view, T data, int position) {
        updateView(context, view, data, position);
    }

    /**
     * Empty by default; bindView reaches it only when bindView itself is not overridden.
     */
    default void updateView(Context context, View view, T data, int position) {
    }
}
