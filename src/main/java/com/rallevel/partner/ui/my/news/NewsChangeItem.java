/*
 * Wraps a NewsBean as a list item of the holder_change layout, and its nested holder fills that
 * layout's time, title and four name/detail rows. The first detail row depends on the message
 * type. Codes 021 and 022 show the amount after a yuan sign in red, while 041 shows the raw text.
 * Codes 022 and 041 show the fourth row and 021 hides it.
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

public class NewsChangeItem implements MultiItem{

    private NewsBean bean;

    public NewsChangeItem(NewsBean bean) {
        this.bean = bean;
    }

    @Override
    public int getViewType() {
        return R.layout.holder_change;
    }

    @Override
    public Object getItemData() {
        return bean;
    }

    public static class NewsChangeHolder extends BaseViewHolder{


        public NewsChangeHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void convert(BaseViewHolder helper, int position, MultiItem item, List<?> payloads) {
            // The cast throws ClassCastException if the item's data is not a NewsBean.
            NewsBean bean = (NewsBean) item.getItemData();
            helper.setText2(R.id.tv_time, DateUtils.format(new Date(bean.creationDate), new String[]{"yyyy/MM/dd HH:mm:ss"}));
            helper.setText2(R.id.tv_title,bean.messageTitle);
            helper.setText2(R.id.tv_1,bean.contentName1);
            helper.setText2(R.id.tv_2,bean.contentName2);
            helper.setText2(R.id.tv_3,bean.contentName3);
            helper.setText2(R.id.tv_4,bean.contentName4);
            helper.setText2(R.id.tv_2_txt,bean.contentDetail2);
            helper.setText2(R.id.tv_3_txt,bean.contentDetail3);
            helper.setText2(R.id.tv_4_txt,bean.contentDetail4);

            String messageType = bean.messageType;
            // Any other type code, including null, leaves the first detail empty in the default
            // dark color. It also leaves layout_4 as the recycled view last had it.
            String contentDetail = "";
            int color = context.getResources().getColor(R.color.color_333333);
            if (TextUtils.equals("021",messageType)){
                contentDetail = "¥"+bean.contentDetail1;
                color = context.getResources().getColor(R.color.color_red);
                helper.setVisible(R.id.layout_4,false);
            }else if (TextUtils.equals("022",messageType)){
                contentDetail = "¥"+bean.contentDetail1;
                color = context.getResources().getColor(R.color.color_red);
                helper.setVisible(R.id.layout_4,true);
            }else if (TextUtils.equals("041",messageType)){
                contentDetail = bean.contentDetail1;
                helper.setVisible(R.id.layout_4,true);
            }
            // tv_1_txt is set here rather than with the other details because both its text and
            // its color come from the type branch.
            helper.setText2(R.id.tv_1_txt,contentDetail);
            helper.setTextColor2(R.id.tv_1_txt,color);
        }
    }
}
