/*
 * Adapts a RemarkBean to the multi-type adapter under the holder_remark layout id.
 * RemarkViewHolder.convert casts the item data back to RemarkBean, so it must only be bound to
 * items carrying one. It then shows the remark text and its time, formatted from epoch
 * milliseconds as yyyy/MM/dd HH:mm:ss on a 24-hour clock.
 */
package com.rallevel.partner.ui.report.remark;

import android.view.View;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.adapter.BaseViewHolder;
import com.rallevel.partner.ui.adapter.MultiItem;
import com.rallevel.partner.util.DateUtils;

import java.util.Date;
import java.util.List;

public class RemarkItem implements MultiItem {
    private RemarkBean bean;

    public RemarkItem(RemarkBean bean) {
        this.bean = bean;
    }

    @Override
    public Object getItemData() {
        return bean;
    }

    @Override
    public int getViewType() {
        return R.layout.holder_remark;
    }

    public static class RemarkViewHolder extends BaseViewHolder {
        private RemarkBean bean;

        public RemarkViewHolder(View view) {
            super(view);
        }

        @Override
        public void convert(BaseViewHolder helper, int position, MultiItem item, List<?> payloads) {
            bean = (RemarkBean) item.getItemData();
            helper.setText2(R.id.remark_desc, bean.descInfo);
            helper.setText2(R.id.remark_time, DateUtils.formatDate(new Date(bean.lastUpdateDate), "yyyy/MM/dd HH:mm:ss"));


        }
    }

}
