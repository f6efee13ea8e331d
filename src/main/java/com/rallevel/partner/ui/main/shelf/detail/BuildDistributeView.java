/*
 * Inflates the building-distribution block into a container and shows DetailInfo.distribute in its
 * single text view; create does the inflation and lookup, and bind writes the value through
 * StringUtils.setTextOrDefault.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.util.StringUtils;

/**
 * 楼座分布
 */
public class BuildDistributeView {

    private TextView distributeView;

    public static BuildDistributeView create(Context context, ViewGroup container) {
        return new BuildDistributeView(context, container);
    }

    private BuildDistributeView(Context context, ViewGroup container) {
        // With a non-null container the layout is attached to it and the container itself is
        // returned, so the id lookup searches all of the container.
        View contentView = View.inflate(context, R.layout.layout_detail_custom_build_distribute, container);
        bindViews(contentView);
    }

    private void bindViews(View contentView) {
        distributeView = contentView.findViewById(R.id.tv_dis_txt);
    }

    public void bind(DetailInfo detailInfo) {
        StringUtils.setTextOrDefault(distributeView, detailInfo.distribute);
    }

}
