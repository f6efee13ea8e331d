/*
 * Shows a project's selling point in a tappable row. bindData puts the sellingPoint text in the
 * row and makes a tap open SellPointActivity with projectDesc, sellingPoint and complementDesc.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.util.StringUtils;

public class SellPointView {

    private Context context;
    private View sellLayout;
    private TextView sellTxt;

    public static SellPointView create(Context context,ViewGroup viewGroup){
        return new SellPointView(context,viewGroup);
    }
    private SellPointView(Context context,ViewGroup viewGroup){
        this.context = context;
        View rootView = View.inflate(context, R.layout.layout_detail_custom_sell_point, viewGroup);
        initViews(rootView);
    }

    private void initViews(View rootView){
        sellLayout = rootView.findViewById(R.id.layout_sell);
        sellTxt = (TextView) rootView.findViewById(R.id.tv_sell_txt);
    }

    public void bindData(final DetailInfo info){
        // The listener captures this info, so a tap passes the fields from the most recent bind.
        // Until bindData runs, the row has no click handler.
        sellLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SellPointActivity.start(context,info.projectDesc,info.sellingPoint,info.complementDesc);
            }
        });
        StringUtils.setTextOrDefault(sellTxt,info.sellingPoint);
    }
}
