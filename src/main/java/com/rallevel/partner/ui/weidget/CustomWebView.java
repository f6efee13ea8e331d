/*
 * WebView from com.tencent.smtt.sdk with touch dispatch turned off.
 */
package com.rallevel.partner.ui.weidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.smtt.sdk.WebView;

public class CustomWebView extends WebView {
    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returns false without calling super, so no touch reaches the page or its children, and
        // the view neither scrolls nor takes taps itself.
        return false;
    }
}
