/*
 * Fills the header block of a project detail page from one DetailInfo: title, average price,
 * address, cooperation period, an optional commission line and a row of coloured tag chips. The
 * chips come from two delimited fields, property type first and project tags after. Each field is
 * split by splitTags and each tag is styled by createTagView with colours picked by the tag's
 * position. The commission line is made visible only for recommended items, when a login exists
 * and the brokerage is non-empty.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallevel.library.util.DensityUtils;
import com.rallevel.partner.R;
import com.rallevel.partner.ui.weidget.FlowLayout;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewDescView {
    private TextView titleTxt;
    private TextView totalTxt;
    private TextView buildAddressTxt;
    private TextView cooperationTxt;
    private TextView commissionTxt;
    private FlowLayout flowContainer;
    private View dividerView;

    private Context context;

    public static NewDescView create(Context context, ViewGroup viewGroup){
        return new NewDescView(context,viewGroup);
    }
    private NewDescView(Context context, ViewGroup viewGroup){
        View rootView = View.inflate(context, R.layout.layout_detail_custom_new_desc, viewGroup);
        this.context = context;
        initViews(rootView);
    }

    private void initViews(View rootView){
        titleTxt = (TextView) rootView.findViewById(R.id.tv_title);
        totalTxt = (TextView) rootView.findViewById(R.id.tv_total);
        buildAddressTxt = (TextView) rootView.findViewById(R.id.tv_build_address_txt);
        cooperationTxt = (TextView) rootView.findViewById(R.id.tv_cooperation_txt);
        commissionTxt = (TextView) rootView.findViewById(R.id.tv_commission);
        flowContainer = (FlowLayout) rootView.findViewById(R.id.flow_container);
        dividerView = rootView.findViewById(R.id.v_divider1);
    }

    public void bindData(final DetailInfo info,final boolean isRecommend) {
        titleTxt.setText(info.name);
        totalTxt.setText(info.averagePrice);
        StringUtils.setTextOrDefault(buildAddressTxt,info.addressName);
        StringUtils.setTextOrDefault(cooperationTxt,info.coDateRange);
        // The commission text is set for every recommended item, but this method only ever turns
        // the line and its divider on. Their starting visibility comes from the layout.
        if(isRecommend){
            String commission = info.brokerage;
            String text = context.getResources().getString(R.string.recommend_new_txt,commission);
            commissionTxt.setText(text);
            if(isLoggedIn() && !TextUtils.isEmpty(commission)){
                commissionTxt.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
            }
        }
        //设置标签
        String[] bgColors = context.getResources().getStringArray(R.array.color_array);
        String[] textColors = context.getResources().getStringArray(R.array.color_txt_array);
        List<String> firstTags = splitTags(info.propertyType);
        List<String> secondTags = splitTags(info.projectTags);
        int firstSize = firstTags.size();
        TextView textView;
        int total = firstSize + secondTags.size();
        for(int i=0;i<total;i++){
            // Colours cycle through the first eight entries of both colour arrays, so each array
            // needs at least eight items; the tenth tag, i = 9, reuses index 1.
            int index = i % 8;
            // Indices below firstSize read property-type tags and the rest read project tags
            // offset by firstSize. With 3 and 2 tags, i = 4 reads secondTags[1].
            if(i<firstSize){
                textView = createTagView(bgColors[index],textColors[index],firstTags.get(i));
            }else{
                textView = createTagView(bgColors[index],textColors[index],secondTags.get(i -firstSize));
            }
            flowContainer.addView(textView);
        }
    }

    private boolean isLoggedIn(){
        return AppPrefs.getInstance().getLoginBean() != null;
    }

    /**
     * Splits on commas and on semicolons independently and adds both results, so "a,b;c" yields
     * "a", "b;c", "a,b" and "c". Text with neither delimiter becomes one tag, and empty or null
     * text yields an empty list.
     */
    private List<String> splitTags(String tag){
        List<String> result = new ArrayList<>();
        if(!TextUtils.isEmpty(tag)){
            if(tag.contains(",")){
                result.addAll(Arrays.asList(tag.split(",")));
            }
            if(tag.contains(";")){
                result.addAll(Arrays.asList(tag.split(";")));
            }
            if(!tag.contains(",") && !tag.contains(";")){
                result.add(tag);
            }
        }
        return result;
    }

    /**
     * 动态创建tag
     */
    private TextView createTagView(String bgThemeColor,String textThemeColor,String text){
        // Each chip gets its own background with a 20dp corner radius. Color.parseColor throws
        // IllegalArgumentException if an array entry is not a valid colour string.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtils.dp2px(context,20f));
        drawable.setColor(Color.parseColor(bgThemeColor));
        TextView textView = (TextView) View.inflate(context,R.layout.layout_txt,null);
        textView.setTextColor(Color.parseColor(textThemeColor));
        textView.setText(text);
        textView.setBackground(drawable);
        return textView;
    }
}
