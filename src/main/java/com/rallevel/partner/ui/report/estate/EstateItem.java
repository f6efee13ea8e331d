/*
 * Adapts an EstateBean to the multi-type adapter: getViewType returns the holder_estate layout id
 * and getItemData hands back the bean. EstateViewHolder.convert casts that data back to EstateBean
 * and writes the full address, the update time formatted as yyyy/MM/dd HH:mm:ss, and the status
 * name into the row. houseId, houseName and buildEntryId are not displayed.
 */
package com.rallevel.partner.ui.report.estate;

import android.view.View;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.adapter.BaseViewHolder;
import com.rallevel.partner.ui.adapter.MultiItem;
import com.rallevel.partner.util.DateUtils;

import java.util.Date;
import java.util.List;

public class EstateItem implements MultiItem {
    private EstateBean bean;

    public EstateItem(EstateBean bean) {
        this.bean = bean;
    }

    @Override
    public Object getItemData() {
        return bean;
    }

    @Override
    public int getViewType() {
        return R.layout.holder_estate;
    }

    public static class EstateViewHolder extends BaseViewHolder {
        private EstateBean bean;

        public EstateViewHolder(View view) {
            super(view);
        }

        @Override
        public void convert(BaseViewHolder helper, int position, MultiItem item, List<?> payloads) {
            bean = (EstateBean) item.getItemData();
            helper.setText2(R.id.estate_addr, bean.houseFullName);
            helper.setText2(R.id.estate_time, DateUtils.formatDate(new Date(bean.lastUpdateDate), "yyyy/MM/dd HH:mm:ss"));
            helper.setText2(R.id.estate_type, bean.buildEntryStatusName);


        }
    }

}
