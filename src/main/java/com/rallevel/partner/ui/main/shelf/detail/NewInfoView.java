/*
 * Fills the new-project information table from one DetailInfo. Numeric text fields are passed
 * through PriceFormatter.format and given a unit suffix: yuan per square metre per month,
 * households, years, percent, spaces or square metres. Each result goes to its TextView through
 * StringUtils.setTextOrDefault. Suffixes are appended only to non-empty values, so an empty or
 * null field reaches setTextOrDefault unchanged rather than as a bare unit.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.util.PriceFormatter;
import com.rallevel.partner.util.StringUtils;

public class NewInfoView {

    private TextView regionTxt;
    private TextView propertyFeeTxt;
    private TextView openTimeTxt;
    private TextView paymentTimeTxt;
    private TextView totalHouseTxt;
    private TextView equityTxt;
    private TextView fitmentTxt;
    private TextView volumeTxt;
    private TextView greenRateTxt;
    private TextView stallTxt;
    private TextView garageTxt;
    private TextView buildAreaTxt;
    private TextView floorAreaTxt;
    private TextView developerTxt;
    private TextView propertyCompanyTxt;

    public static NewInfoView create(Context context, ViewGroup viewGroup){
        return new NewInfoView(context,viewGroup);
    }

    private NewInfoView(Context context,ViewGroup viewGroup){
        View rootView = View.inflate(context, R.layout.layout_detail_custom_new_info, viewGroup);
        initViews(rootView);
    }

    private void initViews(View rootView){
        regionTxt = (TextView) rootView.findViewById(R.id.tv_build_region_txt);
        propertyFeeTxt = (TextView) rootView.findViewById(R.id.tv_proper_fee_txt);
        openTimeTxt = (TextView) rootView.findViewById(R.id.tv_open_time_txt);
        paymentTimeTxt = (TextView) rootView.findViewById(R.id.tv_payment_time_txt);
        totalHouseTxt = (TextView) rootView.findViewById(R.id.tv_total_house_txt);
        equityTxt = (TextView) rootView.findViewById(R.id.tv_equity_txt);
        fitmentTxt = (TextView) rootView.findViewById(R.id.tv_fitment_txt);
        volumeTxt = (TextView) rootView.findViewById(R.id.tv_volume_txt);
        greenRateTxt = (TextView) rootView.findViewById(R.id.tv_green_percentage_txt);
        stallTxt = (TextView) rootView.findViewById(R.id.tv_stall_txt);
        garageTxt = (TextView) rootView.findViewById(R.id.tv_garage_txt);
        buildAreaTxt = (TextView) rootView.findViewById(R.id.tv_build_area_txt);
        floorAreaTxt = (TextView) rootView.findViewById(R.id.tv_floor_area_txt);
        propertyCompanyTxt = (TextView) rootView.findViewById(R.id.tv_property_company_txt);
        developerTxt = (TextView) rootView.findViewById(R.id.tv_developer_txt);
    }

    public void bindData(final DetailInfo info){
        StringUtils.setTextOrDefault(regionTxt,info.area);
        String pf = info.propertyFee;
        // This ternary pattern repeats below: a non-empty value becomes its formatted text plus
        // "元/㎡/月", while null or "" is passed on as is.
        String s = !TextUtils.isEmpty(pf) ? PriceFormatter.format(pf) + "元/㎡/月" :pf;
        StringUtils.setTextOrDefault(propertyFeeTxt,s);
        StringUtils.setTextOrDefault(openTimeTxt,info.openDate);
        StringUtils.setTextOrDefault(paymentTimeTxt,info.handoverDate);
        String hn = info.roomNum;
        // The household count goes through the same formatter before the "户" suffix is added.
        s = !TextUtils.isEmpty(hn) ? PriceFormatter.format(hn) + "户" :hn;
        StringUtils.setTextOrDefault(totalHouseTxt,s);
        StringUtils.setTextOrDefault(openTimeTxt,info.openDate);
        String y = info.ownershipYears;
        // Ownership years are suffixed but not formatted, so "70" becomes "70年".
        s = !TextUtils.isEmpty(y) ? y +"年" : y;
        StringUtils.setTextOrDefault(equityTxt,s);
        StringUtils.setTextOrDefault(fitmentTxt,info.decorateType);
        String r = info.plotRatio;
        // The plot ratio is a plain ratio, so it is formatted and shown without a unit.
        s = !TextUtils.isEmpty(r) ? PriceFormatter.format(r) :r;
        StringUtils.setTextOrDefault(volumeTxt,s);
        String gr = info.greeningRate;
        s = !TextUtils.isEmpty(gr) ? PriceFormatter.format(gr)+"%":gr;
        StringUtils.setTextOrDefault(greenRateTxt,s);

        // The parking ratio is shown as given, with no formatting or unit.
        StringUtils.setTextOrDefault(stallTxt,info.parkingSpaceRatio);
        String p = info.parkingTotal;
        // The literal text "null" is treated like an empty value, so "null个" is never shown.
        if(TextUtils.equals(p,"null")){
            p = "";
        }
        s = !TextUtils.isEmpty(p) ? p+"个":p;
        StringUtils.setTextOrDefault(garageTxt,s);
        String ca = info.coveredArea;
        // Built area and floor area follow the same rule: each is formatted and suffixed with "㎡"
        // only when present.
        s = !TextUtils.isEmpty(ca) ? PriceFormatter.format(ca) + "㎡":ca;
        StringUtils.setTextOrDefault(buildAreaTxt,s);
        String fa = info.floorArea;
        s = !TextUtils.isEmpty(fa) ? PriceFormatter.format(fa) + "㎡":fa;
        StringUtils.setTextOrDefault(floorAreaTxt,s);
        StringUtils.setTextOrDefault(developerTxt,info.developerName);
        StringUtils.setTextOrDefault(propertyCompanyTxt,info.tenementCompany);
    }
}
