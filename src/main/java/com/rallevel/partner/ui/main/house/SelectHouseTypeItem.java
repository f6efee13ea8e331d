/*
 * Wraps a HouseInfo as one row of a multi-type list. The item returns its HouseInfo as item data
 * and its row layout as view type. HouseTypeViewHolder then fills that layout with name,
 * decoration and area, the commission text and a divider.
 */
package com.rallevel.partner.ui.main.house;

import android.view.View;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.adapter.BaseViewHolder;
import com.rallevel.partner.ui.adapter.MultiItem;
import com.rallevel.partner.ui.main.shelf.HouseInfo;

import java.util.List;

public class SelectHouseTypeItem implements MultiItem {
    private HouseInfo houseInfo;

    /**
     * Leaves houseInfo null, so convert skips the three HouseInfo texts for this row.
     */
    public SelectHouseTypeItem() {
    }

    public SelectHouseTypeItem(HouseInfo houseInfo) {
        this.houseInfo = houseInfo;
    }

    @Override
    public Object getItemData() {
        return houseInfo;
    }

    @Override
    public int getViewType() {
        // The layout resource id doubles as the view type, so each distinct row layout is a
        // distinct type.
        return R.layout.holder_select_house_type;
    }

    /**
     * Binds one house type row. A fixed text is shown for every item, whatever the item data
     * holds.
     */
    public static class HouseTypeViewHolder extends BaseViewHolder {

        public HouseTypeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void convert(final BaseViewHolder helper, int position, MultiItem item, List<?> data) {
            HouseInfo houseInfo = ((HouseInfo) item.getItemData());
            if (houseInfo != null) {
                helper.setText2(R.id.house_name_tv, houseInfo.name);
                helper.setText2(R.id.house_decoration_tv, houseInfo.decoration);
                helper.setText2(R.id.house_area_tv, houseInfo.area);
            }
            helper.setText2(R.id.tv_commission, "\u79df: 5%\uff1b\u552e: 10%");
            // The divider is hidden only under the last row of the list. Both branches set it
            // because the holder is reused.
            if (position == data.size() - 1) {
                // For example, with data of size 4 only position 3 hides its line.
                helper.getView(R.id.line_v).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.line_v).setVisibility(View.VISIBLE);
            }
        }
    }
}
