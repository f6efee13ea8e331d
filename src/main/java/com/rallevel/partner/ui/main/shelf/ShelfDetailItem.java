/*
 * Wraps a HouseInfo as a list row whose view type is the holder_shelf_detail layout id. The nested
 * ShelfDetailViewHolder reads the HouseInfo back out of the item in convert and fills the image,
 * title, location, description, prices and status label. Binding depends on the MultiItem carrying
 * a HouseInfo, since convert casts getItemData directly.
 */
package com.rallevel.partner.ui.main.shelf;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.imageloader.ImageLoaderFactory;
import com.rallevel.partner.imageloader.ImageOptions;
import com.rallevel.partner.ui.adapter.BaseViewHolder;
import com.rallevel.partner.ui.adapter.MultiItem;
import com.rallevel.partner.util.StringUtils;

import java.util.List;

public class ShelfDetailItem implements MultiItem {
	private HouseInfo item;
	public ShelfDetailItem(HouseInfo item) {
		this.item = item;
	}
	@Override
	public Object getItemData() {
		return item;
	}

	@Override
	public int getViewType() {
		// The layout resource id doubles as the view type, so each distinct layout gets its own
		// type.
		return R.layout.holder_shelf_detail;
	}

	public static class ShelfDetailViewHolder extends BaseViewHolder {

		public ShelfDetailViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void convert(BaseViewHolder holder, int position,
		                    MultiItem multiItem, List<?> payloads) {
			// A null HouseInfo would fail on the first field access below.
			HouseInfo item = ((HouseInfo) multiItem.getItemData());
			ImageView iconView = (ImageView) holder.getView(R.id.iv_pic);
			// The placeholder shows while the image loads, and the error drawable replaces it if
			// loading fails.
			ImageOptions.Builder options = new ImageOptions.Builder()
					.placeholder(R.drawable.ic_detail_picture)
					.error(R.drawable.house_hp);
			ImageLoaderFactory.getDefault().displayImage(item.imageUrl, iconView, options.build());
			holder.setText2(R.id.tv_area, item.title);
			holder.setText2(R.id.tv_location, item.location);
			holder.setText2(R.id.tv_desc, item.houseDesc);
			holder.setText2(R.id.tv_total, item.subPrice);
			String status = item.label;
			// The status view is selected for every label except exactly "租售".
			holder.setSelected2(R.id.tv_sell, !TextUtils.equals(status, "租售"));
			holder.setText2(R.id.tv_sell, status);
			holder.setTextColor2(R.id.tv_price, item.priceColor);
			// The price goes through String.valueOf so any type of price field renders as text.
			holder.setText2(R.id.tv_price, String.valueOf(item.price));

			String commission = item.commission;
			TextView commissionTv = (TextView) holder.getView(R.id.tv_commission);
			StringUtils.setTextOrDefault(commissionTv, commission);
			//是否显示佣金
			holder.setVisible(R.id.tv_commission,false);
		}
	}
}
