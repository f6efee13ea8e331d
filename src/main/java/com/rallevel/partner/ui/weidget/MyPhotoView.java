/*
 * Only passes the two usual view constructors to PhotoView and adds no behavior; the constructor
 * that takes AttributeSet lets layouts inflate it.
 */
package com.rallevel.partner.ui.weidget;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * Zoomable picture page of the picture viewer.
 */
public class MyPhotoView extends PhotoView {

    public MyPhotoView(Context context) {
        super(context);
    }

    public MyPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
