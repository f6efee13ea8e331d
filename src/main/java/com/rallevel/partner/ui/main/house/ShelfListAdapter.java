/*
 * Binds house listings to rows: name, an area-and-layout summary, county, a combined rent/sale
 * commission label, and a divider hidden on the last row.
 */
package com.rallevel.partner.ui.main.house;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.rallevel.partner.R;
import com.rallevel.partner.adapter.BaseRecyclerAdapter;
import com.rallevel.partner.adapter.base.AdapterViewHolder;
import com.rallevel.partner.ui.main.shelf.ShelfListData;
import com.rallevel.partner.util.StringUtils;

import java.util.List;

/**
 * 房屋 adapter
 */

public class ShelfListAdapter extends BaseRecyclerAdapter<ShelfListData.ListItem> {

    public ShelfListAdapter(Context mContext, List<ShelfListData.ListItem> mTypes, int layoutId) {
        super(mContext, mTypes, layoutId);
    }

    @Override
    protected void convert(AdapterViewHolder holder, ShelfListData.ListItem data, int position) {
        holder.setText(R.id.house_name_tv, data.buildname);
        holder.setText(R.id.house_decoration_tv, formatHouseInfo(data));
        holder.setText(R.id.house_area_tv, data.countyName);
        holder.getView(R.id.tv_commission).setVisibility(View.GONE);

        // Builds the label from the rent part, then the sale part, joined by ";". For example,
        // rent "500" with mode "01" and sale "3%" with another mode give "租:500元;售:3%".
        StringBuilder reward = new StringBuilder();
        String value = data.rentCommisionRate;
        if(!TextUtils.isEmpty(value)) {
            value = TextUtils.equals(data.rentCommisionMode, "01") ? (value + "元") : value;
            reward.append("租:").append(value);
            holder.getView(R.id.tv_commission).setVisibility(View.VISIBLE);
        }
        value = data.saleCommisionRate;
        if(!TextUtils.isEmpty(value)) {
            value = TextUtils.equals(data.saleCommisionMode, "01") ? (value + "元") : value;
            // The separator is added only when a rent part is already present, so a sale-only
            // label starts with "售:".
            if(!TextUtils.isEmpty(reward.toString()))
                reward.append(";");
            reward.append("售:").append(value);
            holder.getView(R.id.tv_commission).setVisibility(View.VISIBLE);
        }

        // When both values are empty, the text is set to an empty string and the view stays
        // hidden.
        holder.setText(R.id.tv_commission, reward.toString());

        if (position == getItemCount() - 1) {
            holder.getView(R.id.line_v).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.line_v).setVisibility(View.VISIBLE);
        }
    }

    private String formatHouseInfo(ShelfListData.ListItem data) {
        // houseroom is always included, while househall and housetoilet are left out when zero.
        // For example, 3, 0 and 1 give "<area>㎡/3室1卫".
        String s = StringUtils.roundToInteger(data.buildarea) + "㎡/" + data.houseroom + "室";
        if(data.househall != 0)
            s += data.househall + "厅";
        if(data.housetoilet != 0)
            s += data.housetoilet + "卫";

        return s;
    }
}
