/*
 * The page view itself is the key object that ViewPager tracks, so isViewFromObject is a plain
 * identity test and destroyItem removes that same view. Nothing is reused: every instantiateItem
 * asks the factory for a new item and a new view.
 */
package com.rallevel.partner.ui.weidget.autoviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * PagerAdapter over a list of data: each page gets a new PagerItem from the factory, which creates
 * the page's view and binds the data at that position to it.
 */
public class AutoPagerAdapter<T> extends PagerAdapter {

    private final List<T> data;
    private final PagerItemFactory<T> factory;
    private View.OnClickListener onItemClickListener;

    public AutoPagerAdapter(List<T> data, PagerItemFactory<T> factory) {
        this.data = data;
        this.factory = factory;
    }

    /**
     * The listener is set on every page view created after this call.
     */
    public void setOnItemClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives 0 pages, so ViewPager asks for no page.
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PagerItem<T> item = factory.createItem();
        View view = item.createView(container.getContext());
        item.bindView(container.getContext(), view, data.get(position), position);
        if (onItemClickListener != null) {
            view.setOnClickListener(onItemClickListener);
        }
        // PagerAdapter leaves adding the page to the adapter; without this line the page would
        // never appear in the container.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
