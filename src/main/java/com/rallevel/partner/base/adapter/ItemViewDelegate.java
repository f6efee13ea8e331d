/*
 * Lets a binder supply convert instead of bind. bindItem is overridden to call convert directly,
 * so bindViewHolder and bind are skipped for these binders.
 */
package com.rallevel.partner.base.adapter;

import com.rallevel.partner.adapter.base.AdapterViewHolder;
import com.rallevel.partner.adapter.base.ItemBinder;

/**
 * An ItemBinder whose bind step is called convert.
 */
public interface ItemViewDelegate<T> extends ItemBinder<T> {

    void convert(AdapterViewHolder holder, T item, int position);

    @Override
    default void bindItem(AdapterViewHolder holder, T item, int position) {
        convert(holder, item, position);
    }
}
