/*
 * Wraps a NewsBean as a list item of the holder_news layout; the nested holder sets the date and
 * then fills one of two blocks. Message types 01, 03, 04, 042, 044, 061 and 062 fill the flow
 * block with three name/detail rows, and 061 and 062 hide its detail part. Every other type fills
 * the money block with four rows, with the first detail after a yuan sign.
 */
package com.rallevel.partner.ui.my.news;

import android.view.View;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.adapter.BaseViewHolder;
import com.rallevel.partner.ui.adapter.MultiItem;
import com.rallevel.partner.util.DateUtils;

import java.util.Date;
import java.util.List;

public class NewsItem implements MultiItem {
    private NewsBean bean;

    @Override
    public Object getItemData() {
        return getBean();
    }

    public NewsItem(NewsBean bean) {
        this.bean = bean;
    }

    public NewsBean getBean() {
        return bean;
    }

    @Override
    public int getViewType() {
        return R.layout.holder_news;
    }

    public static class NewsHolder extends BaseViewHolder {
        /**
         * Holds the last bound bean; each convert call overwrites it, and nothing else in this
         * class reads it.
         */
        private NewsBean bean;

        public NewsHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void convert(BaseViewHolder helper, int position, MultiItem item, List<?> payloads) {
            bean = (NewsBean) item.getItemData();
            helper.setText2(R.id.news_date, DateUtils.format(new Date(bean.creationDate), new String[]{"yyyy/MM/dd HH:mm:ss"}));

            String messageType = bean.messageType;
            helper.setVisible(R.id.flow_message_ll, true);
            // A null or unlisted type, for example 05, fails every equals check and falls to the
            // money branch.
            if ("01".equals(messageType)
                    || "03".equals(messageType)
                    || "04".equals(messageType)
                    || "042".equals(messageType)
                    || "044".equals(messageType)
                    || "061".equals(messageType)
                    || "062".equals(messageType)) {
                // The detail part is set visible or hidden on each bind because holders are reused
                // and a view could keep a previous item's state.
                if ("061".equals(messageType) || "062".equals(messageType)) {
                    helper.setVisible(R.id.flow_news_detail, false);
                } else {
                    helper.setVisible(R.id.flow_news_detail, true);
                }
                helper.setVisible(R.id.flow_message_ll, true);
                helper.setVisible(R.id.money_message_ll, false);
                helper.setText2(R.id.flow_news_title, bean.messageTitle);
                helper.setText2(R.id.flow_news_contentName1, bean.contentName1);
                helper.setText2(R.id.flow_news_contentDetail1, bean.contentDetail1);
                helper.setText2(R.id.flow_news_contentName2, bean.contentName2);
                helper.setText2(R.id.flow_news_contentDetail2, bean.contentDetail2);
                helper.setText2(R.id.flow_news_contentName3, bean.contentName3);
                helper.setText2(R.id.flow_news_contentDetail3, bean.contentDetail3);

            } else {
                helper.setVisible(R.id.flow_message_ll, false);
                helper.setVisible(R.id.money_message_ll, true);
                helper.setText2(R.id.money_news_title, bean.messageTitle);
                helper.setText2(R.id.money_news_contentName1, bean.contentName1);
                // String concatenation turns a null contentDetail1 into the text null after the
                // yuan sign.
                helper.setText2(R.id.money_news_contentDetail1, "¥" + bean.contentDetail1);
                helper.setText2(R.id.money_news_contentName2, bean.contentName2);
                helper.setText2(R.id.money_news_contentDetail2, bean.contentDetail2);
                helper.setText2(R.id.money_news_contentName3, bean.contentName3);
                helper.setText2(R.id.money_news_contentDetail3, bean.contentDetail3);
                helper.setText2(R.id.money_news_contentName4, bean.contentName4);
                helper.setText2(R.id.money_news_contentDetail4, bean.contentDetail4);
            }

        }
    }
}
