/*
 * Binds a RecommendItem whose itemType is CODE_NEW, showing the selection marker, name and
 * commission. Row taps are forwarded to a RecommendSelectListener set by the owner, which decides
 * what a tap does; the holder only reports which item was tapped. RecommendOldHolder extends it
 * for CODE_OLD rows.
 */
package com.rallevel.partner.ui.report.client.recommend;

import android.view.View;

import com.rallevel.partner.R;
import com.rallevel.partner.adapter.base.AdapterViewHolder;
import com.rallevel.partner.adapter.base.ItemBinder;

public class RecommendNewHolder implements ItemBinder<RecommendItem> {

    private RecommendSelectListener listener;
    private boolean showSelectable;

    public RecommendNewHolder(boolean showSelectable) {
        this.showSelectable = showSelectable;
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_recommend_new;
    }

    @Override
    public boolean isForViewType(RecommendItem recommendItem, int i) {
        return RecommendItem.CODE_NEW == recommendItem.itemType;
    }

    @Override
    public void bindItem(AdapterViewHolder holder, final RecommendItem item, int i) {
        holder.setSelected(R.id.iv_select, item.selected);
        // Disabled rows hide the selection marker but still pass taps to the listener.
        holder.setVisible(R.id.iv_select, !item.disabled);
        holder.setText(R.id.tv_name, item.houseName);
        holder.setText(R.id.tv_commission, item.commission);
        holder.setVisible(R.id.tv_commission, false);
        // With no listener set, bindItem attaches no click handler.
        if (listener != null) {
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelect(item);
                }
            });
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public RecommendNewHolder setListener(RecommendSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public interface RecommendSelectListener {
        void onSelect(RecommendItem recommendItem);
    }
}
