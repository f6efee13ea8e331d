/*
 * Gives one view type's layout id and binds an item into a ViewHolder made from that layout.
 */
package com.rallevel.library.adapter.recycler;

/**
 * Shows one view type of a DelegateAdapter: the layout to inflate and how to bind an item to it.
 */
public interface ItemDelegate<T> {
    int getItemLayoutId();

    void convert(ViewHolder holder, T item, int position);
}
