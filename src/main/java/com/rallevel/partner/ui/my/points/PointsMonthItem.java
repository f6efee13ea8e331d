/*
 * Binds a month header row that shows the month label and the month's point total with a plus
 * sign, and switches its top line by adapter position.
 */
package com.rallevel.partner.ui.my.points;

import android.view.View;

import com.rallevel.partner.R;
import com.rallevel.partner.adapter.base.AdapterViewHolder;
import com.rallevel.partner.base.adapter.ItemViewDelegate;

public class PointsMonthItem implements ItemViewDelegate<PointsRecordMonthBean> {

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_points_month;
    }

    @Override
    public boolean isForViewType(PointsRecordMonthBean item, int position) {
        return false;
    }

    @Override
    public void convert(AdapterViewHolder holder, PointsRecordMonthBean item, int position) {
        // The top line is hidden only at adapter position 2 and shown at every other position.
        // Both states are set on each bind, so recycled rows are reset.
        if(position == 2) {
            holder.getView(R.id.top_line).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.top_line).setVisibility(View.VISIBLE);
        }
        holder.setText(R.id.tv_name, item.getMonth());
        holder.setText(R.id.tv_description, "+"+item.getPoints());
    }
}
