/*
 * Adapts a caller-owned list to RecyclerView by view type. getItemViewType asks each item for its
 * type, onCreateViewHolder inflates the layout of the delegate registered under that type, and
 * onBindViewHolder has the same delegate fill the holder. The list is held by reference, not
 * copied, so after changing it the caller must call a notify method.
 */
package com.rallevel.library.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallevel.library.adapter.model.ViewTypeItem;
import com.rallevel.library.adapter.recycler.ItemDelegate;
import com.rallevel.library.adapter.recycler.ViewHolder;

import java.util.List;

/**
 * RecyclerView adapter over a list the caller owns. Each item's view type (its
 * {@link ViewTypeItem#getViewType()}, 0 for other items) picks the delegate registered for it,
 * which gives the layout and binds the item.
 */
public class DelegateAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private final Context context;
    private final List<T> items;
    /**
     * Keyed by view type. Every type the items report needs a delegate here before the list is
     * shown, including 0 for items that are not ViewTypeItem.
     */
    private final SparseArray<ItemDelegate<T>> delegates = new SparseArray<>();

    public DelegateAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public DelegateAdapter<T> addDelegate(int viewType, ItemDelegate<T> delegate) {
        // Registering a type again replaces its delegate, and returning this lets registrations be
        // chained.
        delegates.put(viewType, delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        T item = items.get(position);
        return item instanceof ViewTypeItem ? ((ViewTypeItem) item).getViewType() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemDelegate<T> delegate = delegates.get(viewType);
        View view = LayoutInflater.from(context).inflate(delegate.getItemLayoutId(), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // holder.getItemViewType() is the type the holder was created with, and RecyclerView only
        // binds a holder to an item of that same type.
        delegates.get(holder.getItemViewType()).convert(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
