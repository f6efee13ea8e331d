/*
 * Row holder for RecyclerAdapter. It adds to AdapterViewHolder's id-based helpers a setter that
 * takes a raw visibility value.
 */
package com.rallevel.partner.adapter;

import android.view.View;

import com.rallevel.partner.adapter.base.AdapterViewHolder;

/**
 * Holder of RecyclerAdapter rows.
 */
public class ViewHolder extends AdapterViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Sets the view's visibility (View.VISIBLE, INVISIBLE or GONE).
     */
    public ViewHolder setVisibility(int viewId, int visibility) {
        // getView caches each lookup, so repeated calls for the same id cost one findViewById per
        // holder.
        getView(viewId).setVisibility(visibility);
        return this;
    }
}
