/*
 * Binds a list to rows of a single layout. Every row is inflated from layoutId into a ViewHolder,
 * and a subclass's convert fills it. onBindViewHolder then sets a click listener on the row's root
 * that reports position, view and item to the optional listener.
 */
package com.rallevel.partner.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Single-layout adapter over a shared list: convert fills each row, and a click on a row goes to
 * the listener with the item's position in the list.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context context;
    protected List<T> data;
    private final int layoutId;
    private final OnItemClickListener<T> onItemClickListener;

    public RecyclerAdapter(Context context, List<T> data, @LayoutRes int layoutId, OnItemClickListener<T> listener) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
        this.onItemClickListener = listener;
    }

    public abstract void convert(int position, ViewHolder holder, T item);

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks onBindViewHolder to read from
        // it.
        return data == null ? 0 : data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final T item = data.get(position);
        convert(position, holder, item);
        // The listener is set again on every bind and replaces the one left by the holder's
        // previous item, so a recycled row reports the position and item it was last bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed, and clicks are then ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, v, item);
                }
            }
        });
    }

    public interface OnItemClickListener<T> {

        void onItemClick(int position, View view, T item);
    }
}
