/*
 * Adapters use the value of getViewType both as the view type and as the layout to inflate.
 */
package com.rallevel.partner.ui.adapter;

/**
 * 多类型条目
 */
@Deprecated
public interface MultiItem
{
	int getViewType();
	
	Object getItemData();
}
