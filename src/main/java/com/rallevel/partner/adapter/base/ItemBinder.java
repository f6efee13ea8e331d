/*
 * Describes one row type for the multi-type adapters as a chain of default methods. isForViewType
 * calls isForType, which calls isSelectable (true unless overridden). bindItem calls
 * bindViewHolder, which calls bind, and bind is empty. Only getLayoutId must be implemented; a
 * binder that overrides nothing else takes every item and leaves the row as inflated.
 */
package com.rallevel.partner.adapter.base;

/**
 * Binds one kind of row of a ProcessAdapter or ContactAdapter: its layout, which items it takes,
 * and how an item fills the row. Implementers name the type test isForViewType, isForType or
 * isSelectable and the bind step bindItem, bindViewHolder or bind; each name hands over to the
 * next, so whichever one an implementer writes is the one that runs.
 */
public interface ItemBinder<T> {

    int getLayoutId();

    /**
     * Whether this binder takes the item at this position (ProcessAdapter asks; ContactAdapter
     * picks binders by the item's class).
     */
    default boolean isForViewType(T item, int position) {
        return isForType(item, position);
    }

    default boolean isForType(T item, int position) {
        return isSelectable(item, position);
    }

    default boolean isSelectable(T item, int position) {
        // By default every item matches, so in ProcessAdapter a binder registered later for the
        // same items is never reached.
        return true;
    }

    /**
     * Fills the row with the item.
     */
    default void bindItem(AdapterViewHolder holder, T item, int position) {
        bindViewHolder(holder, item, position);
    }

    default void bindViewHolder(AdapterViewHolder holder, T item, int position) {
        bind(holder, item, position);
    }

    default void bind(AdapterViewHolder holder, T item, int position) {
    }
}
