/*
 * Binds one work-experience record into a list row for a recycler adapter. convert formats the
 * date range and the company / department / job line, and fills three text views. It also wires
 * the edit and delete icons to an optional ExperienceActionListener set through setListener.
 */
package com.rallevel.partner.ui.my.apply;

import android.text.TextUtils;
import android.view.View;

import com.rallevel.library.adapter.recycler.ItemDelegate;
import com.rallevel.library.adapter.recycler.ViewHolder;
import com.rallevel.partner.R;
import com.rallevel.partner.util.DateUtils;

public class ExperienceListController implements ItemDelegate<ExperienceInfo> {
    /**
     * Null until setListener is called; while it is null, taps on edit and delete do nothing.
     */
    private ExperienceActionListener listener;

    @Override
    public int getItemLayoutId() {
        return R.layout.holder_work_experience;
    }

    @Override
    public void convert(final ViewHolder holder, final ExperienceInfo info, int position) {
        // beginDate is parsed with Long.valueOf, so it must hold a numeric string. A record with
        // begin and end in March 2019 renders as "2019-03 - 2019-03"; an empty endDate puts the
        // fixed 至今 label in place of the end.
        String start = DateUtils.formatMillis(Long.valueOf(info.beginDate), new String[]{"yyyy-MM"});
        String end = TextUtils.isEmpty(info.endDate) ? "至今"
                : DateUtils.formatMillis(Long.valueOf(info.endDate), new String[]{"yyyy-MM"});
        String period = start + " - " + end;
        String position1 = info.companyName + " / " + info.deptName + " / " + info.jobName;
        holder.setText(R.id.tv_title, period);
        holder.setText(R.id.tv_middle, position1);
        holder.setText(R.id.tv_end, info.workContent);
        holder.setOnClickListener(R.id.iv_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at tap time, so the index reported is the row's
                    // current place even if rows above it changed after binding.
                    listener.onEdit(holder.getAdapterPosition(), info);
                }
            }
        });
        holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(holder.getAdapterPosition(), info);
                }
            }
        });
    }

    /**
     * Returns this so the controller can be created and configured in one expression.
     */
    public ExperienceListController setListener(ExperienceActionListener listener) {
        this.listener = listener;
        return this;
    }

    public static interface ExperienceActionListener {
        void onEdit(int position, ExperienceInfo info);

        void onDelete(int position, ExperienceInfo info);
    }
}
