/*
 * Wraps an AccountBean for the multi-type list, using the holder_account layout id as its view
 * type. AccountViewHolder binds the title, a signed and coloured amount, and the formatted time.
 */
package com.rallevel.partner.ui.my.account;

import android.view.View;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.adapter.BaseViewHolder;
import com.rallevel.partner.ui.adapter.MultiItem;
import com.rallevel.partner.util.DateUtils;

import java.util.Date;
import java.util.List;

public class AccountItem implements MultiItem {
    private AccountBean bean;

    public AccountItem(AccountBean bean) {
        this.bean = bean;
    }

    @Override
    public Object getItemData() {
        return bean;
    }

    @Override
    public int getViewType() {
        return R.layout.holder_account;
    }

    public static class AccountViewHolder extends BaseViewHolder {
        private AccountBean bean;

        public AccountViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void convert(BaseViewHolder helper, int position, MultiItem item,
                            List<?> payload) {
            bean = (AccountBean) item.getItemData();
            helper.setText2(R.id.account_title, bean.detailDesc);
            // "01" gets a plus sign and red text. Any other value, null included, gets a minus
            // sign and blue text. The BigDecimal prints as is, so 12.50 shows as "+12.50".
            if ("01".equals(bean.amountType)) {
                helper.setText2(R.id.account_money, "+" + bean.detailAmount);
                helper.setTextColor2(R.id.account_money, context.getResources().getColor(R.color.red_txt_color));
            } else {
                helper.setText2(R.id.account_money, "-" + bean.detailAmount);
                helper.setTextColor2(R.id.account_money, context.getResources().getColor(R.color.color_blue));
            }
            // creationDate is read as epoch milliseconds.
            helper.setText2(R.id.account_time, DateUtils.formatDate(new Date(bean.creationDate), "yyyy/MM/dd HH:mm:ss"));
            // The divider is visible only on the first row.
            helper.setVisible(R.id.account_divider, position == 0);
        }

    }

}
