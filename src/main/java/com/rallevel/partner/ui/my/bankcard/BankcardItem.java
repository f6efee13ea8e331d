/*
 * Wraps one BankcardBean as a list item whose view type is the holder_bankcard layout id. The
 * nested holder shows the bank name and card number and turns a tap on the unbind control into an
 * UnbindEvent on the default EventBus.
 */
package com.rallevel.partner.ui.my.bankcard;

import android.view.View;

import com.rallevel.partner.R;
import com.rallevel.partner.ui.adapter.BaseViewHolder;
import com.rallevel.partner.ui.adapter.MultiItem;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class BankcardItem implements MultiItem {

    private BankcardBean bankCard;

    public BankcardItem(BankcardBean bankCard) {
        this.bankCard = bankCard;
    }

    @Override
    public Object getItemData() {
        return bankCard;
    }

    @Override
    public int getViewType() {
        return R.layout.holder_bankcard;
    }

    public static class BankcardHolder extends BaseViewHolder {
        private BankcardBean bankCard;

        public BankcardHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void convert(final BaseViewHolder helper, final int position, MultiItem item, List<?> payloads) {
            bankCard = (BankcardBean) item.getItemData();
            helper.setText2(R.id.balance_bank, bankCard.bankName);
            helper.setText2(R.id.balance_card_num, bankCard.bankNo);
            // The listener captures the position passed to this bind call, and subscribers on the
            // default bus receive that position to find the card.
            helper.setOnClickListener2(R.id.balance_unbind, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new UnbindEvent(position));
                }
            });
        }
    }
}
