/*
 * ExpandableListView that reports the full height of all its rows, so it can sit inside a
 * scrolling container.
 */
package com.rallevel.partner.ui.weidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 高度展开全部内容的ExpandableListView，可嵌套在滚动控件中
 */

public class ScrollExpandableListView extends ExpandableListView {

    public ScrollExpandableListView(Context context) {
        super(context);
    }

    public ScrollExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height spec with AT_MOST and a bound of 2^29-1 px, far above any
        // screen, so measuring adds up every row instead of clipping.
        int heightSize = View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSize);
    }
}
