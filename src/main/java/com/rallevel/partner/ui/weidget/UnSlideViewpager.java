/*
 * ViewPager whose swipe paging can be switched off; it starts with swiping off.
 */
package com.rallevel.partner.ui.weidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 功能描述:不能滑动的Viewpager
 */

public class UnSlideViewpager extends ViewPager {

    private boolean unSlide = true;

    public UnSlideViewpager(Context context) {
        super(context);

    }

    public UnSlideViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUnSlide(boolean unSlide){
        this.unSlide = unSlide;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While unSlide is true, both methods return false without reaching ViewPager, so drags
        // neither turn pages nor are taken from children; setUnSlide(false) restores normal
        // swiping.
        return !unSlide && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !unSlide && super.onInterceptTouchEvent(ev);
    }
}
