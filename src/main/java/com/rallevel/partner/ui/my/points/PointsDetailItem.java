/*
 * Binds one record detail row: the rule name, the points with a plus sign in front, the creation
 * date in year-month-day form, and a bottom divider switched by the bean's flag.
 */
package com.rallevel.partner.ui.my.points;

import android.view.View;

import com.rallevel.partner.R;
import com.rallevel.partner.adapter.base.AdapterViewHolder;
import com.rallevel.partner.base.adapter.ItemViewDelegate;
import com.rallevel.partner.util.DateUtils;

public class PointsDetailItem implements ItemViewDelegate<PointsRecordDetailBean> {

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_points_detail;
    }

    @Override
    public boolean isForViewType(PointsRecordDetailBean item, int position) {
        return false;
    }

    @Override
    public void convert(AdapterViewHolder holder, PointsRecordDetailBean item, int position) {
        holder.setText(R.id.tv_name, item.getRuleName());
        holder.setText(R.id.tv_points, "+" + item.getPoint());
        holder.setText(R.id.tv_description, DateUtils.format(item.getCreationDate(), "yyyy-MM-dd"));

        // The presenter clears this flag on the detail just before a new month header, so that row
        // draws no divider.
        if(item.isBottomLineVisible()) holder.getView(R.id.line).setVisibility(View.VISIBLE);
        else holder.getView(R.id.line).setVisibility(View.GONE);
    }
}
