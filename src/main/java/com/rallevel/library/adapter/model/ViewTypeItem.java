/*
 * An item that names its own view type, which DelegateAdapter reads to choose the item's delegate.
 */
package com.rallevel.library.adapter.model;

/**
 * An item that says which view type (which delegate) shows it.
 */
public interface ViewTypeItem {
    int getViewType();
}
