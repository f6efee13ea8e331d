/*
 * Fills the property information block by copying eight DetailInfo text fields into eight
 * TextViews through StringUtils.setTextOrDefault, with no formatting or units added.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.util.StringUtils;

public class PropertyInfoView {
    private TextView properTxt;
    private TextView equityTxt;
    private TextView fitTxt;
    private TextView yearTxt;
    private TextView buildTxt;
    private TextView electricTxt;
    private TextView heatTxt;
    private TextView metroTxt;


    public static PropertyInfoView create(Context context, ViewGroup viewGroup){
        return new PropertyInfoView(context,viewGroup);
    }

    /**
     * The layout is inflated straight into the given parent, so the block is attached as soon as
     * the object exists. The text views stay unfilled until bindData is called.
     */
    private PropertyInfoView(Context context,ViewGroup viewGroup){
        View rootView = View.inflate(context, R.layout.layout_detail_custom_info, viewGroup);
        initViews(rootView);
    }

    private void initViews(View rootView){
        properTxt = (TextView) rootView.findViewById(R.id.tv_proper_txt);
        equityTxt = (TextView) rootView.findViewById(R.id.tv_equity_txt);
        fitTxt = (TextView) rootView.findViewById(R.id.tv_fit_txt);
        yearTxt = (TextView) rootView.findViewById(R.id.tv_year_txt);
        buildTxt = (TextView) rootView.findViewById(R.id.tv_build_txt);
        heatTxt = (TextView) rootView.findViewById(R.id.tv_heat_txt);
        metroTxt = (TextView) rootView.findViewById(R.id.tv_metro_txt);
        electricTxt = (TextView) rootView.findViewById(R.id.tv_electric_txt);
    }

    /**
     * The mapping follows the field, not the view name. equityTxt shows financeRight, heatTxt
     * shows gasFlag, metroTxt shows traffic and electricTxt shows electric. propertyFee and
     * ownershipYears appear here raw, without the unit suffixes NewInfoView adds.
     */
    public void bindData(final DetailInfo info){
        StringUtils.setTextOrDefault(properTxt,info.propertyFee);
        StringUtils.setTextOrDefault(equityTxt,info.financeRight);
        StringUtils.setTextOrDefault(fitTxt,info.decorateType);
        StringUtils.setTextOrDefault(yearTxt,info.ownershipYears);
        StringUtils.setTextOrDefault(buildTxt,info.completionDate);
        StringUtils.setTextOrDefault(heatTxt,info.gasFlag);
        StringUtils.setTextOrDefault(metroTxt,info.traffic);
        StringUtils.setTextOrDefault(electricTxt,info.electric);
    }

}
