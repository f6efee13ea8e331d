/*
 * Adapts a ReportStateBean to the multi-type adapter under the holder_report_state layout id.
 * ReportStateViewHolder.convert casts the item data back to ReportStateBean and shows the step
 * text in report_state_desc. It writes the time, formatted as yyyy/MM/dd HH:mm:ss, into the view
 * looked up by the id remark_time, the same id name the remark row uses.
 */
package com.rallevel.partner.ui.report.reportstate;

import android.view.View;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.adapter.BaseViewHolder;
import com.rallevel.partner.ui.adapter.MultiItem;
import com.rallevel.partner.util.DateUtils;

import java.util.Date;
import java.util.List;

public class ReportStateItem implements MultiItem {
    private ReportStateBean bean;

    public ReportStateItem(ReportStateBean bean) {
        this.bean = bean;
    }

    @Override
    public Object getItemData() {
        return bean;
    }

    @Override
    public int getViewType() {
        return R.layout.holder_report_state;
    }

    public static class ReportStateViewHolder extends BaseViewHolder {
        private ReportStateBean bean;

        public ReportStateViewHolder(View view) {
            super(view);
        }

        @Override
        public void convert(BaseViewHolder helper, int position, MultiItem item, List<?> payloads) {
            bean = (ReportStateBean) item.getItemData();
            helper.setText2(R.id.report_state_desc, bean.scheduleContent);
            helper.setText2(R.id.remark_time, DateUtils.formatDate(new Date(bean.scheduleDate), "yyyy/MM/dd HH:mm:ss"));


        }
    }

}
