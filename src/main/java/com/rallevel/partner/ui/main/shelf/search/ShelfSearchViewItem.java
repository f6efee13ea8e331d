/*
 * Wraps a ShelfSearchItem as a list row for the shared recycler adapter; its layout id is also its
 * view type. The nested holder fills in the name and commission, shows the commission only when
 * the item allows it, and draws a divider under every row but the last.
 */
package com.rallevel.partner.ui.main.shelf.search;

import android.view.View;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.adapter.BaseViewHolder;
import com.rallevel.partner.ui.adapter.MultiItem;

import java.util.List;

public class ShelfSearchViewItem implements MultiItem {
    private ShelfSearchItem data;

    public ShelfSearchViewItem(ShelfSearchItem data) {
        this.data = data;
    }

    @Override
    public Object getItemData() {
        return data;
    }

    @Override
    public int getViewType() {
        return R.layout.holder_shelf_search;
    }

    public static class ShelfSearchViewHolder extends BaseViewHolder {

        public ShelfSearchViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void convert(BaseViewHolder holder, int position, MultiItem data, List<?> list) {
            ShelfSearchItem item = (ShelfSearchItem)data.getItemData();
            holder.setText2(R.id.tv_area, item.buildName);
            // For example, with 3 rows, dividers show under positions 0 and 1 only.
            holder.setVisible(R.id.v_divider, position != list.size() - 1);
            holder.setText2(R.id.tv_commission, item.commission);
            // The commission text is set even when hidden, so a reused holder never keeps an
            // earlier row's text.
            holder.setVisible(R.id.tv_commission, item.showCommission);
        }
    }
}
