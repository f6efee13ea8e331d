/*
 * Binds CODE_OLD listing rows with the same marker, name, commission and click handling as
 * RecommendNewHolder. It uses its own layout and adds hall and location text.
 */
package com.rallevel.partner.ui.report.client.recommend;

import com.rallevel.partner.R;
import com.rallevel.partner.adapter.base.AdapterViewHolder;

public class RecommendOldHolder extends RecommendNewHolder {

    public RecommendOldHolder(boolean showSelectable) {
        super(showSelectable);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_recommend_old;
    }

    @Override
    public boolean isForViewType(RecommendItem recommendItem, int i) {
        return RecommendItem.CODE_OLD == recommendItem.itemType;
    }

    @Override
    public void bindItem(AdapterViewHolder holder, RecommendItem item, int i) {
        // The parent binding runs first, so the marker, name and listener are set before the hall
        // and location lines.
        super.bindItem(holder, item, i);
        holder.setVisible(R.id.iv_select, !item.disabled);
        holder.setText(R.id.tv_hall, item.hall);
        holder.setText(R.id.tv_location, item.location);
    }

}
