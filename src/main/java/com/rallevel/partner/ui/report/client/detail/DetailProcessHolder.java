/*
 * Binds a DetailProcessItem row on the customer detail list: the house title, area text, first
 * schedule date and description. Tapping the row opens CustomProcessActivity with the title and
 * the row's full node list.
 */
package com.rallevel.partner.ui.report.client.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.rallevel.partner.R;
import com.rallevel.partner.adapter.base.AdapterViewHolder;
import com.rallevel.partner.adapter.base.ItemBinder;

public class DetailProcessHolder implements ItemBinder<DetailProcessItem> {
    @Override
    public int getLayoutId() {
        return R.layout.holder_detail_process;
    }

    @Override
    public boolean isForViewType(DetailProcessItem detailProcessItem, int i) {
        return false;
    }

    @Override
    public void bindItem(AdapterViewHolder holder, final DetailProcessItem item, int i) {
        final Context context = holder.getContext();
        holder.setText(R.id.tv_report_name, item.title);
        holder.setText(R.id.tv_report_hall, item.area);
        holder.setText(R.id.tv_report_date, item.date);
        holder.setText(R.id.tv_report_desc, item.description);
        // INVISIBLE rather than GONE keeps the hall view's space when the area text is empty, so
        // the row layout does not shift.
        holder.getView(R.id.tv_report_hall).setVisibility(TextUtils.isEmpty(item.area) ? View.INVISIBLE : View.VISIBLE);
        // The listener is replaced on every bind, so a recycled view opens the item it currently
        // shows.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomProcessActivity.start(context, item.title, item.nodes);
            }
        });
    }
}
