/*
 * Called each time AutoPagerAdapter instantiates a page, including a page rebuilt after it was
 * destroyed.
 */
package com.rallevel.partner.ui.weidget.autoviewpager;

/**
 * Makes a new PagerItem for each page of an AutoPagerAdapter.
 */
public interface PagerItemFactory<T> {

    PagerItem<T> createItem();
}
