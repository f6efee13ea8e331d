/*
 * Binds one contact row in an adapter list: the DetailPic's name is the label, its id is the phone
 * number shown, and tapping the number dials through DialUtils. Rows are never selectable.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import android.text.TextUtils;
import android.view.View;

import com.rallevel.partner.R;
import com.rallevel.partner.adapter.base.AdapterViewHolder;
import com.rallevel.partner.adapter.base.ItemBinder;
import com.rallevel.partner.util.DialUtils;

public class ContactItemBinder implements ItemBinder<DetailInfo.DetailPic> {

    @Override
    public int getLayoutId() {
        return R.layout.holder_contact;
    }

    @Override
    public boolean isSelectable(DetailInfo.DetailPic item, int position) {
        return false;
    }

    @Override
    public void bind(AdapterViewHolder holder, DetailInfo.DetailPic item, int position) {
        final String name = item.name;
        holder.setText(R.id.tv_name, name);

        String number = item.id;
        holder.setText(R.id.tv_phone, number);
        // 客服电话拨打单独的号码
        final String dialNumber = TextUtils.equals(name, "客服电话:") ? item.path : number;

        holder.setOnClickListener(R.id.tv_phone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialUtils.dial(v.getContext(), dialNumber);
            }
        });
    }

}
