/*
 * Plain holder for a list item's expanded and enabled flags, page index and items.
 */
package com.rallevel.partner.ui.main.shelf;

import com.rallevel.partner.ui.adapter.MultiItem;

import java.util.List;

/**
 * Item 状态
 */

public class ShelfItemState {
    public boolean isExpanded;
    public boolean isEnabled;
    public int pageIndex;
    public List<MultiItem> items;
}
