/*
 * Wraps one FilterOption as a grid cell of layout holder_condition_txt; the holder writes the
 * label into tv_text and marks it selected from option.selected, which ConditionMoreItem's click
 * handler changes before redrawing the grid.
 */
package com.rallevel.partner.ui.main.shelf;

import android.view.View;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.adapter.BaseViewHolder;
import com.rallevel.partner.ui.adapter.MultiItem;

import java.util.List;

public class ConditionTextItem implements MultiItem {
    private FilterOption data;

    public ConditionTextItem(FilterOption option) {
        this.data = option;
    }

    @Override
    public Object getItemData() {
        return data;
    }

    @Override
    public int getViewType() {
        return R.layout.holder_condition_txt;
    }

    public static class ConditionTextViewHolder extends BaseViewHolder {

        public ConditionTextViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void convert(BaseViewHolder viewHolder, int position, MultiItem item, List<?> payloads) {
            // The cast holds because getItemData returns the wrapped FilterOption.
            FilterOption option = (FilterOption) item.getItemData();
            viewHolder.setText2(R.id.tv_text, option.label);
            viewHolder.setSelected2(R.id.tv_text, option.selected);
        }
    }
}
