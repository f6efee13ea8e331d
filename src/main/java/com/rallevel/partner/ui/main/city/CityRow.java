/*
 * Wraps a city CityEntry as a list item using the holder_city layout. Its holder shows the city
 * name and toggles a divider. When the row is tapped, it hands the chosen city back to the screen
 * that opened the list and closes it.
 */
package com.rallevel.partner.ui.main.city;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rallevel.library.log.ErrorLogger;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.adapter.BaseViewHolder;
import com.rallevel.partner.ui.adapter.MultiItem;

import java.util.List;

public class CityRow implements MultiItem {

	private CityEntry mData;

	public CityRow(CityEntry mData) {
		this.mData = mData;
	}

	@Override
	public Object getItemData() {
		return mData;
	}

	@Override
	public int getViewType() {
		return R.layout.holder_city;
	}

	public static class CityViewHolder extends BaseViewHolder {

		private CityEntry cityItem;
		private View clickView;

		public CityViewHolder(View itemView) {
			super(itemView);

			clickView = itemView.findViewById(R.id.v_click);
			// The listener is attached once, but it reads the cityItem field that convert
			// overwrites on each bind, so a tap always reports the entry currently bound. It casts
			// the holder's context to an Activity and finishes that Activity with the name, id and
			// code as RESULT_OK extras.
			clickView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Activity activity = (Activity) context;
					Intent data = new Intent();
					data.putExtra("extra", cityItem.cityName);
					data.putExtra("extra_id", cityItem.cityId);
					data.putExtra("city_code", cityItem.cityCode);
					activity.setResult(Activity.RESULT_OK, data);
					activity.finish();
				}
			});
		}

		@Override
		public void convert(BaseViewHolder holder, int position, MultiItem item, List<?> payloads) {
			cityItem = (CityEntry) item.getItemData();
			holder.setText2(R.id.tv_city, cityItem.cityName);

			// show the divider only when the next row is a city of the same group
			if (position < payloads.size() - 1) {
				// The payloads list is read as the row list. If the next element has the same view
				// type (another city), the divider is shown; if it is a letter header, the divider
				// is hidden.
				boolean next = ((MultiItem) payloads.get(position + 1)).getViewType() == item.getViewType();
				ErrorLogger.log("bind", "%b", next);
				holder.setVisible(R.id.v_divider, next);
			}
		}
	}
}
