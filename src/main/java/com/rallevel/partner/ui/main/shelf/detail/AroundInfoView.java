/*
 * Inflates the surrounding-info block into a given container and fills four text views from a
 * DetailInfo: average price, building name, address and property company. create inflates the
 * layout and looks up the views once, and bind then writes each value through
 * StringUtils.setTextOrDefault.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.util.StringUtils;

public class AroundInfoView {

    private TextView priceView;
    private TextView nameView;
    private TextView addressView;
    private TextView tenementView;

    public static AroundInfoView create(Context context, ViewGroup container) {
        return new AroundInfoView(context, container);
    }

    private AroundInfoView(Context context, ViewGroup container) {
        // Because a container is passed, View.inflate attaches the layout to it and returns the
        // container, so the lookups that follow search the whole container and take the first view
        // with each id.
        View contentView = View.inflate(context, R.layout.layout_detail_custom_around, container);
        bindViews(contentView);
    }

    private void bindViews(View contentView) {
        priceView = contentView.findViewById(R.id.tv_price_txt);
        nameView = contentView.findViewById(R.id.tv_name_txt);
        addressView = contentView.findViewById(R.id.tv_address_txt);
        tenementView = contentView.findViewById(R.id.tv_tenement_txt);
    }

    public void bind(DetailInfo detailInfo) {
        StringUtils.setTextOrDefault(priceView, detailInfo.averagePrice);
        StringUtils.setTextOrDefault(nameView, detailInfo.buildName);
        StringUtils.setTextOrDefault(addressView, detailInfo.addressName);
        StringUtils.setTextOrDefault(tenementView, detailInfo.propertyCompany);
    }

}
