/*
 * Footer list item with no data that maps to the holder_no_more layout; its holder only binds the
 * view and draws nothing.
 */
package com.rallevel.partner.ui.main.shelf;

import android.view.View;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.adapter.BaseViewHolder;
import com.rallevel.partner.ui.adapter.MultiItem;

/**
 * 没有更多
 */

public class NoMoreItem implements MultiItem {

    @Override
    public Object getItemData() {
        // Carries no data, so anything reading this item's data gets null.
        return null;
    }

    @Override
    public int getViewType() {
        return R.layout.holder_no_more;
    }

    public static class NoMoreHolder extends BaseViewHolder {

        public NoMoreHolder(View itemView) {
            super(itemView);
        }
    }
}
