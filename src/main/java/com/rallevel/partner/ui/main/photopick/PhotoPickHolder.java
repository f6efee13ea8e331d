/*
 * Binds the add-button cell: a tap opens this holder's PhotoAction dialog, and the photos listener
 * set here goes to that same PhotoAction.
 */
package com.rallevel.partner.ui.main.photopick;

import android.app.Activity;
import android.view.View;

import com.rallevel.partner.R;
import com.rallevel.partner.adapter.base.AdapterViewHolder;
import com.rallevel.partner.adapter.base.ItemBinder;

/**
 * 拍照或从相册选择
 */
public class PhotoPickHolder implements ItemBinder<PhotoItem> {
    private Activity activity;
    /**
     * One PhotoAction per holder, so the selection and uploaded URLs survive rebinds of the button
     * cell.
     */
    private PhotoAction photoAction = new PhotoAction();

    public PhotoPickHolder(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_photo_pick;
    }

    @Override
    public boolean isForType(PhotoItem item, int position) {
        // Matches only the add button, type 20; photo cells go to PhotoItemBinder.
        return item.type == 20;
    }

    @Override
    public void bind(AdapterViewHolder holder, PhotoItem item, int position) {
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoAction.show(activity);
            }
        });
    }

    public PhotoPickHolder setOnPhotosChangedListener(PhotoAction.OnPhotosChangedListener listener) {
        photoAction.setOnPhotosChangedListener(listener);
        return this;
    }
}
