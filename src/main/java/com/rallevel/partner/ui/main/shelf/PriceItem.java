/*
 * Wraps a FilterOption as a price row using the holder_price layout. The nested holder draws the
 * label, its selected state and a divider, and places the text either fully centered or only
 * vertically centered depending on option.centered, which PriceFilterPanel sets from the shelf
 * type.
 */
package com.rallevel.partner.ui.main.shelf;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.adapter.BaseViewHolder;
import com.rallevel.partner.ui.adapter.MultiItem;

import java.util.List;

/**
 * 价位筛选项
 */

public class PriceItem implements MultiItem {

    private FilterOption option;

    public PriceItem(FilterOption item) {
        option = item;
    }

    @Override
    public Object getItemData() {
        return option;
    }

    @Override
    public int getViewType() {
        return R.layout.holder_price;
    }

    public static class PriceHolder extends BaseViewHolder {

        public PriceHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void convert(BaseViewHolder holder, int position, MultiItem item, List<?> payloads) {
            FilterOption option = (FilterOption) item.getItemData();
            TextView textView = (TextView) holder.getView(R.id.tv_price);
            // The cast requires tv_price to sit inside a FrameLayout; the gravity set here is the
            // layout gravity within that parent.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
            params.gravity = option.centered ? Gravity.CENTER : Gravity.CENTER_VERTICAL;

            // Setting the params back makes the view apply the changed gravity, so a recycled
            // holder does not keep the value from its previous row.
            textView.setLayoutParams(params);

            holder.setText2(R.id.tv_price, option.label);
            holder.setSelected2(R.id.tv_price, option.selected);
            holder.setVisible(R.id.v_divider, position != payloads.size() - 1);
        }
    }
}
