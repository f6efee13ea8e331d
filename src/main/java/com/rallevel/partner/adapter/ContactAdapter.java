/*
 * Maps each item to a binder by its class. register keeps classes and binders in two parallel
 * lists, and the index of an item's class becomes its view type. That index then picks the layout
 * in onCreateViewHolder and the binder in onBindViewHolder, so the order of register calls fixes
 * both the view types and how subclasses are matched.
 */
package com.rallevel.partner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.rallevel.partner.adapter.base.AdapterViewHolder;
import com.rallevel.partner.adapter.base.ItemBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-type adapter over a shared list: each item is bound by the binder registered for its
 * class. The binder gets the row's adapter position, which counts any header rows of an
 * XRecycleView too. The list is the caller's own, so change it and call a notify method.
 */
public class ContactAdapter extends RecyclerView.Adapter<AdapterViewHolder> {

    private final Context context;
    private final List<?> items;
    /**
     * Same size and order as binders: entry i here goes with entry i there.
     */
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ItemBinder<?>> binders = new ArrayList<>();

    public ContactAdapter(Context context, List<?> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Items of this class are bound by the binder; registering a class again replaces its binder.
     */
    public <T> ContactAdapter register(Class<? extends T> clazz, ItemBinder<T> binder) {
        int index = classes.indexOf(clazz);
        if (index >= 0) {
            binders.set(index, binder);
        } else {
            classes.add(clazz);
            binders.add(binder);
        }
        return this;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The view type is the index of the item's class among the registered ones.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // An exact class match wins; otherwise the first registered supertype does. With Object
        // registered before String, a String item gets 1 and an Integer item falls back to 0.
        int index = classes.indexOf(item.getClass());
        if (index < 0) {
            for (int i = 0; i < classes.size(); i++) {
                if (classes.get(i).isInstance(item)) {
                    return i;
                }
            }
            throw new IllegalStateException("No binder registered for " + item.getClass());
        }
        return index;
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return AdapterViewHolder.create(context, parent, binders.get(viewType).getLayoutId());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        // The cast holds because the view type came from a class the item is an instance of, and
        // register paired that class with a binder for one of its supertypes.
        ItemBinder<Object> binder = (ItemBinder<Object>) binders.get(holder.getItemViewType());
        binder.bindItem(holder, items.get(position), holder.getAdapterPosition());
    }
}
