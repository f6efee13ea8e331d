/*
 * Adapts the invite record list to rows and skips the first record, which the activity shows in
 * its header. The list is held by reference, so the activity's in-place updates appear after
 * notifyDataSetChanged. onCreateViewHolder and onBindViewHolder hand off to createHolder and
 * bindHolder.
 */
package com.rallevel.partner.ui.my.invite;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.rallevel.partner.R;
import com.rallevel.partner.adapter.base.AdapterViewHolder;

import java.util.List;

public class LinkRecordAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<LinkRecordBean> records;

    public LinkRecordAdapter(Context context, List<LinkRecordBean> records) {
        this.context = context;
        this.records = records;
    }


    /**
     * Every row uses the same holder layout, so viewType is ignored.
     */
    public AdapterViewHolder createHolder(ViewGroup parent, int viewType) {
        return AdapterViewHolder.create(context, parent, R.layout.holder_link_record);
    }


    public void bindHolder(AdapterViewHolder holder, int pos) {
        // the first record is shown in the activity's header, so the list starts at the second one
        final LinkRecordBean bean = records.get(pos + 1);
        holder.setText(R.id.tv_desc, bean.describle);
        holder.setText(R.id.tv_points, context.getString(R.string.link_points, bean.point));
        holder.setText(R.id.tv_time, bean.getPointTimeStr);
    }

    /**
     * One row fewer than there are records and never negative: e.g. 4 records give 3 rows at
     * positions 0 to 2, which bindHolder maps to records 1 to 3; an empty list gives 0.
     */
    @Override
    public int getItemCount() {
        return records.size() > 0 ? records.size() - 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AdapterViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
