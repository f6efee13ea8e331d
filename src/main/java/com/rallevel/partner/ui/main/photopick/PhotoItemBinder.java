/*
 * Binds photo cells in the pick grid. It loads the image at the cell's path with default options
 * and passes taps on the delete icon to a listener, which does the actual removal.
 */
package com.rallevel.partner.ui.main.photopick;

import android.view.View;
import android.widget.ImageView;

import com.rallevel.partner.R;
import com.rallevel.partner.adapter.base.AdapterViewHolder;
import com.rallevel.partner.adapter.base.ItemBinder;
import com.rallevel.partner.imageloader.ImageLoaderFactory;
import com.rallevel.partner.imageloader.ImageOptions;

public class PhotoItemBinder implements ItemBinder<PhotoItem> {

    private OnDeleteListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.holder_photo_item;
    }

    @Override
    public boolean isForType(PhotoItem item, int position) {
        // Handles photo cells only; the add button (type 20) is bound by PhotoPickHolder.
        return 21 == item.type;
    }

    @Override
    public void bind(AdapterViewHolder holder, final PhotoItem item, int position) {
        ImageOptions.Builder builder = new ImageOptions.Builder();
        ImageOptions options = builder.build();
        ImageLoaderFactory.getDefault().displayImage(item.path, (ImageView) holder.getView(R.id.iv_pic), options);
        // The listener is set again on every bind, so a recycled view always deletes the item it
        // currently shows.
        holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(item);
                }
            }
        });
    }

    public PhotoItemBinder setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Package-private, so only classes in this package can listen for deletes.
     */
    interface OnDeleteListener {
        void onDelete(PhotoItem item);
    }
}
