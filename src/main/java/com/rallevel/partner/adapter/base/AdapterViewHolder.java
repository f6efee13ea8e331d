/*
 * Row holder for the binder adapters and the base of ViewHolder. create inflates a layout into a
 * new holder. getView finds a child by id and keeps it in a per-holder cache, and every setter
 * goes through getView, so each id costs one findViewById per holder as long as the view is found.
 * Each setter returns the holder, so calls can be chained.
 */
package com.rallevel.partner.adapter.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * View holder of the binder adapters: finds a row's views by id (each looked up once) and sets
 * their text, visibility, selection and click listeners.
 */
public class AdapterViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cache of child views by id. getView fills it lazily and nothing clears it, because a holder
     * keeps the same layout across binds.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;

    public AdapterViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
    }

    /**
     * Inflates the layout into a new holder (not attached to the parent).
     */
    public static AdapterViewHolder create(Context context, ViewGroup parent, @LayoutRes int layoutId) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new AdapterViewHolder(itemView);
    }

    public Context getContext() {
        return context;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * The row's root view, the same as getItemView.
     */
    public View getRootView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        // SparseArray.get returns null both for a missing key and for a stored null, so an id that
        // findViewById did not find is searched again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with a ClassCastException
        // where the caller assigns the result.
        return (V) view;
    }

    public AdapterViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    /**
     * Hidden views are GONE.
     */
    public AdapterViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public AdapterViewHolder setSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
        return this;
    }

    public AdapterViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
