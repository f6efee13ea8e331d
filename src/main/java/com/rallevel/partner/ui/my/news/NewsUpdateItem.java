/*
 * Wraps a NewsBean as a list item of the holder_update layout; the nested holder copies the time,
 * title and four name/detail rows straight from the bean. The message type then picks the tv_next
 * label and whether the fourth row shows: 051 and 052 hide it and 053 shows it.
 */
package com.rallevel.partner.ui.my.news;

import android.text.TextUtils;
import android.view.View;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.adapter.BaseViewHolder;
import com.rallevel.partner.ui.adapter.MultiItem;
import com.rallevel.partner.util.DateUtils;

import java.util.Date;
import java.util.List;

public class NewsUpdateItem implements MultiItem{

    private NewsBean bean;

    public NewsUpdateItem(NewsBean bean) {
        this.bean = bean;
    }

    @Override
    public int getViewType() {
        return R.layout.holder_update;
    }

    @Override
    public Object getItemData() {
        return bean;
    }

    /**
     * Has no fields of its own: all text comes from the item passed to convert, so one holder can
     * be rebound to any NewsUpdateItem.
     */
    public static class NewsUpdateHolder extends BaseViewHolder{


        public NewsUpdateHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void convert(BaseViewHolder helper, int position, MultiItem item, List<?> payloads) {
            // The cast assumes the item wraps a NewsBean; other data throws ClassCastException.
            NewsBean bean = (NewsBean) item.getItemData();
            helper.setText2(R.id.tv_time, DateUtils.format(new Date(bean.creationDate), new String[]{"yyyy/MM/dd HH:mm:ss"}));
            helper.setText2(R.id.tv_title,bean.messageTitle);
            helper.setText2(R.id.tv_1,bean.contentName1);
            helper.setText2(R.id.tv_2,bean.contentName2);
            helper.setText2(R.id.tv_3,bean.contentName3);
            helper.setText2(R.id.tv_4,bean.contentName4);
            helper.setText2(R.id.tv_1_txt,bean.contentDetail1);
            helper.setText2(R.id.tv_2_txt,bean.contentDetail2);
            helper.setText2(R.id.tv_3_txt,bean.contentDetail3);
            helper.setText2(R.id.tv_4_txt,bean.contentDetail4);

            String messageType = bean.messageType;
            // Any other type, including null, leaves the label empty and keeps whatever visibility
            // layout_4 had in the recycled view.
            String content = "";
            if (TextUtils.equals("051",messageType)){
                content = "去升级";
                helper.setVisible(R.id.layout_4,false);
            }else if (TextUtils.equals("052",messageType)){
                content = "查看等级";
                helper.setVisible(R.id.layout_4,false);
            }else if (TextUtils.equals("053",messageType)){
                content = "重新申请";
                helper.setVisible(R.id.layout_4,true);
            }
            helper.setText2(R.id.tv_next,content);
        }
    }
}
