/*
 * Wraps a row view for BaseRecyclerAdapter and caches child lookups by id in a SparseArray, so a
 * found child is searched for only once. The setters go through getView and return the holder for
 * chaining. convert and convertWithPayloads are empty hooks that item holders override; the
 * adapter calls them for full and partial binds.
 */
package com.rallevel.partner.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.List;

@Deprecated
public class BaseViewHolder extends RecyclerView.ViewHolder
{
	private final SparseArray<View> views;
	private View rootView;
	protected Context context;
	
	public BaseViewHolder(View itemView)
	{
		super(itemView);
		rootView = itemView;
		context = itemView.getContext();
		views = new SparseArray<>(5);
	}
	
	public <T extends View> T getView(int viewId)
	{
		// A null result is cached too but still reads as a miss, so a missing id is searched again
		// on each call.
		View view = views.get(viewId);
		if (view == null) {
			view = rootView.findViewById(viewId);
			views.put(viewId, view);
		}
		// The cast is unchecked, so a wrong target type fails with ClassCastException at the
		// caller's assignment.
		return (T) view;
	}
	
	public BaseViewHolder setText2(int viewId, CharSequence text)
	{
		TextView textView = getView(viewId);
		textView.setText(text);
		return this;
	}
	
	public BaseViewHolder setTextColor2(int viewId, int color)
	{
		TextView textView = getView(viewId);
		textView.setTextColor(color);
		return this;
	}
	
	public BaseViewHolder setVisible(int viewId, boolean visible)
	{
		View view = getView(viewId);
		// Uses GONE rather than INVISIBLE, so a hidden view also gives up its space.
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}
	
	/**
	 * 设置点击监听
	 */
	public BaseViewHolder setOnClickListener2(int viewId, View.OnClickListener l)
	{
		getView(viewId).setOnClickListener(l);
		return this;
	}
	
	/**
	 * 设置Selected
	 */
	public BaseViewHolder setSelected2(int viewId, boolean selected)
	{
		getView(viewId).setSelected(selected);
		return this;
	}
	
	/**
	 * 子类重写以绑定条目数据
	 */
	public void convert(BaseViewHolder holder, int position, MultiItem item, List<?> data)
	{
		// DO NOTHING
	}
	
	/**
	 * 子类重写以按payload局部刷新条目
	 */
	public <T extends MultiItem> void convertWithPayloads(BaseViewHolder holder, int position, T item, int size, Object payloads)
	{
		// DO NOTHING
	}
}
