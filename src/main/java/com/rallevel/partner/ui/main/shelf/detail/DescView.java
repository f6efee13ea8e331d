/*
 * Inflates the description block into a container and fills title, address, total price, area,
 * layout, orientation and status from a DetailInfo, plus commission values for partners. create
 * inflates and looks up every view once; bind is then called with the data and a flag saying
 * whether the viewer is a partner. The stored context is used only to read the empty-commission
 * string.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.util.StringUtils;

/**
 * 描述
 */
public class DescView {

    private Context context;
    private TextView titleView;
    private TextView locationView;
    private TextView totalView;
    private TextView sigPriceView;
    private View commissionLayout;
    private View memberLayout;
    private View partnerLayout;
    private TextView memberValueView;
    private TextView partnerValueView;
    private TextView areaView;
    private TextView houseTypeView;
    private TextView towardView;
    private TextView typeView;

    public static DescView create(Context context, ViewGroup container) {
        return new DescView(context, container);
    }

    private DescView(Context context, ViewGroup container) {
        this.context = context;
        View contentView = View.inflate(context, R.layout.layout_detail_custom_desc, container);
        bindViews(contentView);
    }

    private void bindViews(View contentView) {
        titleView = contentView.findViewById(R.id.tv_title);
        locationView = contentView.findViewById(R.id.tv_location);
        totalView = contentView.findViewById(R.id.tv_total);
        sigPriceView = contentView.findViewById(R.id.tv_sig_price);
        commissionLayout = contentView.findViewById(R.id.rl_commission);
        memberLayout = contentView.findViewById(R.id.ll_member);
        partnerLayout = contentView.findViewById(R.id.ll_partner);
        memberValueView = contentView.findViewById(R.id.tv_member_value);
        partnerValueView = contentView.findViewById(R.id.tv_partner_value);
        areaView = contentView.findViewById(R.id.tv_area);
        houseTypeView = contentView.findViewById(R.id.tv_house_type);
        towardView = contentView.findViewById(R.id.tv_toward);
        typeView = contentView.findViewById(R.id.tv_type);
    }

    public void bind(DetailInfo detailInfo, boolean isPartner) {
        StringUtils.setTextOrDefault(titleView, detailInfo.name);
        StringUtils.setTextOrDefault(locationView, detailInfo.address);
        StringUtils.setTextOrDefault(totalView, detailInfo.price);
        StringUtils.setTextOrDefault(areaView, detailInfo.area);
        StringUtils.setTextOrDefault(houseTypeView, detailInfo.layout);
        StringUtils.setTextOrDefault(towardView, detailInfo.front);
        StringUtils.setTextOrDefault(typeView, detailInfo.status);
        // An empty rentPrice leaves sigPriceView with whatever text the layout or an earlier bind
        // gave it, rather than writing a default.
        if (!TextUtils.isEmpty(detailInfo.rentPrice)) {
            StringUtils.setTextOrDefault(sigPriceView, detailInfo.rentPrice);
        }

        // For partners each commission line falls back to the commission_empty string when its
        // text is null or empty, e.g. an empty firstCommissionText shows that string while a
        // non-empty secondCommissionText is shown as is.
        if (isPartner) {
            String firstCommission = detailInfo.firstCommissionText;
            String secondCommission = detailInfo.secondCommissionText;
            String noCommission = context.getString(R.string.commission_empty);
            memberValueView.setText(TextUtils.isEmpty(firstCommission) ? noCommission : firstCommission);
            partnerValueView.setText(TextUtils.isEmpty(secondCommission) ? noCommission : secondCommission);
        } else {
            // Nothing in bind makes commissionLayout visible again, so after a non-partner bind
            // hides it, a later partner bind on the same instance fills values that stay hidden.
            commissionLayout.setVisibility(View.GONE);
        }
    }

}
