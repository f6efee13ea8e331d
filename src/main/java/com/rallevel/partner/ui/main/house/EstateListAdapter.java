/*
 * Binds estate list items to rows, showing the project name, an optional commission label, and a
 * divider on every row except the last.
 */
package com.rallevel.partner.ui.main.house;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.rallevel.partner.R;
import com.rallevel.partner.adapter.BaseRecyclerAdapter;
import com.rallevel.partner.adapter.base.AdapterViewHolder;
import com.rallevel.partner.ui.main.shelf.EstateListData;

import java.util.List;

/**
 * 楼盘 adapter
 */

public class EstateListAdapter extends BaseRecyclerAdapter<EstateListData.ListItem> {

    public EstateListAdapter(Context mContext, List<EstateListData.ListItem> mTypes, int layoutId) {
        super(mContext, mTypes, layoutId);
    }

    @Override
    protected void convert(AdapterViewHolder holder, EstateListData.ListItem data, int position) {
        holder.setText(R.id.house_name_tv, data.projectName);
        // Hidden first because recycled rows keep the previous item's visibility; it is shown
        // again only when a commission value exists.
        holder.getView(R.id.tv_commission).setVisibility(View.GONE);

        String value = data.brokerageValue;
        if(!TextUtils.isEmpty(value)) {
            // Mode "01" appends "元", so value "800" becomes "800元"; any other mode shows the value
            // unchanged.
            holder.setText(R.id.tv_commission,
                    TextUtils.equals(data.brokerageMode, "01") ? (value + "元"):value);
            holder.getView(R.id.tv_commission).setVisibility(View.VISIBLE);
        }

        // Both branches set visibility so that a reused row never keeps a divider state meant for
        // another position.
        if (position == getItemCount() - 1) {
            holder.getView(R.id.line_v).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.line_v).setVisibility(View.VISIBLE);
        }
    }
}
