/*
 * Binds every NodeInfo as one row. The schedule content from nodeId goes into tv_desc and the date
 * from nodeName goes into tv_report_date.
 */
package com.rallevel.partner.ui.report.client.detail;

import com.rallevel.partner.R;
import com.rallevel.partner.adapter.base.AdapterViewHolder;
import com.rallevel.partner.adapter.base.ItemBinder;

public class CustomProcessHolder implements ItemBinder<NodeInfo> {

    @Override
    public int getLayoutId() {
        return R.layout.holder_custom_process;
    }

    @Override
    public boolean isForViewType(NodeInfo nodeInfo, int i) {
        return true;
    }

    @Override
    public void bindItem(AdapterViewHolder holder, NodeInfo item, int i) {
        holder.setText(R.id.tv_desc, item.nodeId);
        holder.setText(R.id.tv_report_date, item.nodeName);
    }
}
