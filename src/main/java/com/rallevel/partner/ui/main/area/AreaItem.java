/*
 * Wraps an AreaItemData as one row for the shared multi-type adapter. The row layout id also
 * serves as the view type, and the nested holder puts the row's name into the city text view.
 */
package com.rallevel.partner.ui.main.area;

import android.view.View;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.adapter.BaseViewHolder;
import com.rallevel.partner.ui.adapter.MultiItem;

import java.util.List;

public class AreaItem implements MultiItem {
    private AreaItemData areaData;

    public AreaItem(AreaItemData areaData) {
        this.areaData = areaData;
    }

    @Override
    public Object getItemData() {
        return areaData;
    }

    @Override
    public int getViewType() {
        return R.layout.holder_area;
    }

    public static class AreaItemHolder extends BaseViewHolder {
        public AreaItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void convert(BaseViewHolder viewHolder, int position, MultiItem data, List<?> payloads) {
            // The cast is unchecked, so only items whose data is an AreaItemData can use this
            // layout.
            viewHolder.setText2(R.id.tv_city, ((AreaItemData) data.getItemData()).name);
        }
    }
}
