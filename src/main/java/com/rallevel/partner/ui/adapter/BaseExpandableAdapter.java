/*
 * Base for expandable lists in which each element of items is one group; subclasses supply the
 * children and the views. Group and child ids are simply their positions, which is why
 * hasStableIds returns false.
 */
package com.rallevel.partner.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseExpandableAdapter<T> extends BaseExpandableListAdapter
{
	public List<T> items = new ArrayList<>();
	
	public Context context;
	
	public BaseExpandableAdapter(@NonNull Context context)
	{
		this.context = context;
	}
	
	public void setItems(@NonNull List<T> items)
	{
		// Keeps the given list itself rather than a copy, so later changes to it show only after
		// another notify.
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getGroupCount()
	{
		return items.size();
	}
	
	@Override
	public T getGroup(int groupPosition)
	{
		return items.get(groupPosition);
	}
	
	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}
	
	@Override
	public boolean hasStableIds()
	{
		return false;
	}
}
