/*
 * Wraps one FilterOption as an adapter row of layout holder_address; the view holder writes its
 * label into tv_city and marks that view selected when option.selected is true.
 */
package com.rallevel.partner.ui.main.shelf;

import android.view.View;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.adapter.BaseViewHolder;
import com.rallevel.partner.ui.adapter.MultiItem;

import java.util.List;

public class AddressItem implements MultiItem {
    private FilterOption data;

    public AddressItem(FilterOption option) {
        this.data = option;
    }

    @Override
    public Object getItemData() {
        return data;
    }

    @Override
    public int getViewType() {
        return R.layout.holder_address;
    }

    public static class AddressViewHolder extends BaseViewHolder {

        public AddressViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void convert(BaseViewHolder viewHolder, int position, MultiItem item, List<?> payloads) {
            // getItemData returns the wrapped FilterOption, so the cast holds for items built by
            // this class.
            FilterOption option = (FilterOption) item.getItemData();
            viewHolder.setText2(R.id.tv_city, option.label);
            viewHolder.setSelected2(R.id.tv_city, option.selected);
        }
    }
}
