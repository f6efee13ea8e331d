/*
 * Drives a RecyclerView whose rows come in several layouts. register stores an ItemBinder per
 * layout id and remembers the registration order. getItemViewType walks that order to pick each
 * item's layout id, onCreateViewHolder inflates that id through AdapterViewHolder.create, and
 * onBindViewHolder hands the item to the binder stored under the holder's view type. Every item
 * must be taken by some binder by the time rows are laid out, since an unmatched item makes
 * getItemViewType throw.
 */
package com.rallevel.partner.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.rallevel.partner.adapter.base.AdapterViewHolder;
import com.rallevel.partner.adapter.base.ItemBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-type adapter over a shared list: binders are registered under their layout id, which is
 * also the row's view type. Each item goes to the first registered binder whose isForViewType
 * takes it. The list is the caller's own, so change it and call a notify method.
 */
public class ProcessAdapter extends RecyclerView.Adapter<AdapterViewHolder> {

    private final Context context;
    private final List<?> items;
    private final SparseArray<ItemBinder> binders = new SparseArray<>();
    /**
     * Layout ids in first-registration order. The SparseArray alone keeps its keys sorted by
     * value, not by registration, so this list fixes the order in which binders are asked.
     */
    private final List<Integer> order = new ArrayList<>();

    public ProcessAdapter(Context context, List<?> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Registers the binder for rows of the given layout. Binders are asked in the order they were
     * registered.
     */
    public ProcessAdapter register(@LayoutRes int layoutId, ItemBinder<?> binder) {
        // Registering a layout id again replaces its binder but keeps its original place in the
        // order, so order never holds duplicates.
        if (binders.indexOfKey(layoutId) < 0) {
            order.add(layoutId);
        }
        binders.put(layoutId, binder);
        return this;
    }

    /**
     * The same as register.
     */
    public ProcessAdapter addBinder(@LayoutRes int layoutId, ItemBinder<?> binder) {
        return register(layoutId, binder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        for (int i = 0; i < order.size(); i++) {
            // The first match wins: with binder A registered before B and both taking every item,
            // every row uses A's layout.
            if (binders.get(order.get(i)).isForViewType(item, position)) {
                return order.get(i);
            }
        }
        throw new IllegalStateException("No binder for item at " + position + ": " + item);
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout id that getItemViewType returned, so it can be inflated directly.
        return AdapterViewHolder.create(context, parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        // The binder is found by the holder's view type, which is the one getItemViewType chose
        // for this row.
        binders.get(holder.getItemViewType()).bindItem(holder, items.get(position), position);
    }

    /**
     * Clicks on a row of an adapter.BaseRecyclerAdapter.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
