/*
 * Inflates every row from one layout, binds each row through the subclass's convert, and sends
 * clicks and long clicks on rows to one optional listener. The list is held by reference, a null
 * list counts as empty, and changes to it only show after a notify call.
 */
package com.rallevel.partner.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.rallevel.partner.adapter.base.AdapterViewHolder;

import java.util.List;

/**
 * Single-layout adapter over a shared list: subclasses fill each row in convert. A click on a row
 * goes to the listener with the row's adapter position (which counts any header rows of an
 * XRecycleView).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<AdapterViewHolder> {

    protected Context context;
    protected List<T> data;
    private final int layoutId;
    private ProcessAdapter.OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> data, @LayoutRes int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    protected abstract void convert(AdapterViewHolder holder, T item, int position);

    public void setOnItemClickListener(ProcessAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final AdapterViewHolder holder = AdapterViewHolder.create(context, parent, layoutId);
        // The listeners are attached once per holder and read the field and the holder's position
        // at click time. A listener set later, and rows that have moved or been recycled, are
        // still handled correctly. getAdapterPosition can be RecyclerView.NO_POSITION while an
        // update is pending.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a listener the long click returns false, so the event is left unconsumed
                // for the view's other handling.
                return onItemClickListener != null
                        && onItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        convert(holder, data.get(position), position);
    }
}
