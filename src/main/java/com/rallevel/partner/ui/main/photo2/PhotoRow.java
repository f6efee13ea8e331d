/*
 * Binds a PhotoItem as a grid cell using the holder_photo_image layout. An empty path shows only
 * the picker button; a path shows the loaded image and, when allowed, a delete button. Neither
 * button changes data here. Each posts a PhotoEvent on the default EventBus, "choice_pic" or
 * "delete_pic", and the listening screen adds or removes photos.
 */
package com.rallevel.partner.ui.main.photo2;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.rallevel.partner.R;
import com.rallevel.partner.imageloader.ImageLoaderFactory;
import com.rallevel.partner.imageloader.ImageOptions;
import com.rallevel.partner.ui.adapter.BaseViewHolder;
import com.rallevel.partner.ui.adapter.MultiItem;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class PhotoRow implements MultiItem {

	private PhotoItem mData;

	public PhotoRow(PhotoItem mData) {
		this.mData = mData;
	}

	@Override
	public Object getItemData() {
		return mData;
	}

	@Override
	public int getViewType() {
		return R.layout.holder_photo_image;
	}

	public static class PhotoViewHolder extends BaseViewHolder {

		public PhotoViewHolder(View itemView) {
			super(itemView);
			// The picker listener is set once per holder because it carries no row data; the
			// delete listener is set again on every bind.
			itemView.findViewById(R.id.iv_select_pic).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PhotoEvent photoEvent = new PhotoEvent();
					photoEvent.action = "choice_pic";
					EventBus.getDefault().post(photoEvent);
				}
			});
		}

		@Override
		public void convert(BaseViewHolder holder, int position, MultiItem item, List<?> payloads) {
			PhotoItem photoItem = (PhotoItem) item.getItemData();
			// TextUtils.isEmpty treats null as empty, so a PhotoItem made with the no-argument
			// constructor shows as the picker slot.
			if (TextUtils.isEmpty(photoItem.imagePath)) {
				holder.setVisible(R.id.iv_select_pic, true);
				holder.setVisible(R.id.iv_pic, false);
				holder.setVisible(R.id.iv_pic_delete, false);
			} else {
				holder.setVisible(R.id.iv_pic, true);
				// showDelete decides whether a loaded photo can be removed; photos built with the
				// one-argument constructor always can.
				holder.setVisible(R.id.iv_pic_delete, photoItem.showDelete);
				holder.setVisible(R.id.iv_select_pic, false);

				ImageView imageView = (ImageView) holder.getView(R.id.iv_pic);
				ImageLoaderFactory.getDefault().displayImage(photoItem.imagePath, imageView, new ImageOptions.Builder().build());

				holder.setOnClickListener2(R.id.iv_pic_delete, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PhotoEvent photoEvent = new PhotoEvent();
						photoEvent.action = "delete_pic";
						// The position is read at tap time rather than bind time, so it stays
						// correct after earlier items are removed without a rebind.
						photoEvent.position = holder.getAdapterPosition();
						EventBus.getDefault().post(photoEvent);
					}
				});
			}
		}
	}
}
