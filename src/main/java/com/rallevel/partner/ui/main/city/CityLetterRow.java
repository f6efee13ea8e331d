/*
 * Wraps a header CityEntry as a list item whose view type is the holder_city_letter layout, and
 * binds it by showing the entry's spelling. The list screen builds one of these for every entry
 * whose isHeader flag is set.
 */
package com.rallevel.partner.ui.main.city;

import android.view.View;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.adapter.BaseViewHolder;
import com.rallevel.partner.ui.adapter.MultiItem;

import java.util.List;

public class CityLetterRow implements MultiItem {

	private CityEntry mData;

	public CityLetterRow(CityEntry mData) {
		this.mData = mData;
	}

	@Override
	public Object getItemData() {
		return mData;
	}

	@Override
	public int getViewType() {
		return R.layout.holder_city_letter;
	}

	public static class CityLetterViewHolder extends BaseViewHolder {

		public CityLetterViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void convert(BaseViewHolder holder, int position, MultiItem item, List<?> payloads) {
			CityEntry entry = (CityEntry) item.getItemData();
			// For letter headers, spelling holds the single index letter; for the top header, it
			// holds the located-city label.
			holder.setText2(R.id.tv_city_letter, entry.spelling);
		}
	}
}
