/*
 * Wraps a FilterOption as a list item whose view type is the holder_house_type layout, and its
 * nested holder draws that option: the label text, the selected state on that text, a check icon
 * shown only when selected, and a divider whose visibility depends on the position.
 */
package com.rallevel.partner.ui.main.shelf;

import android.view.View;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.adapter.BaseViewHolder;
import com.rallevel.partner.ui.adapter.MultiItem;

import java.util.List;

/**
 * 房源类型筛选项
 */

public class HouseTypeItem implements MultiItem {

    private FilterOption option;

    public HouseTypeItem(FilterOption item) {
        option = item;
    }

    @Override
    public Object getItemData() {
        return option;
    }

    @Override
    public int getViewType() {
        return R.layout.holder_house_type;
    }

    public static class HouseTypeHolder extends BaseViewHolder {

        public HouseTypeHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void convert(BaseViewHolder holder, int position, MultiItem item, List<?> payloads) {
            // The item data is the FilterOption given to the HouseTypeItem constructor, so this
            // cast holds for items built by HouseTypeItem.
            FilterOption option = (FilterOption) item.getItemData();
            holder.setText2(R.id.tv_type, option.label);
            holder.setSelected2(R.id.tv_type, option.selected);
            holder.setVisible(R.id.iv_select, option.selected);
            holder.setVisible(R.id.v_divider, position != payloads.size() - 1);
        }
    }
}
