/*
 * ImageView measured with one spec for both axes, so it comes out square.
 */
package com.rallevel.partner.ui.weidget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 功能描述
 * 宽等于高的ImageView
 */
public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The packed spec is compared as an int. An AT_MOST spec is negative and an UNSPECIFIED
        // spec of size 0 is 0, so both use the height spec; EXACTLY widths are positive and use
        // the width spec.
        if (widthMeasureSpec < 1){
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
