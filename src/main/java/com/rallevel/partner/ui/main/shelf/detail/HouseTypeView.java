/*
 * Builds one room-type card from a RoomBean: it inflates its own layout without a parent, fills
 * five formatted text lines from string resources, loads the floor-plan picture and opens
 * HouseTypeDetailActivity on tap. create and bind are used together, and getView hands the card to
 * the caller to place in its own hierarchy.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.imageloader.ImageLoaderFactory;
import com.rallevel.partner.imageloader.ImageOptions;
import com.rallevel.partner.util.StringUtils;

import java.util.ArrayList;

/**
 * 房型
 */
public class HouseTypeView {

    private Context context;
    private View layoutView;
    private TextView typeNameView;
    private TextView typeView;
    private TextView homeView;
    private TextView buildAreaView;
    private TextView remainView;
    private ImageView picView;

    public static HouseTypeView create(Context context) {
        return new HouseTypeView(context);
    }

    private HouseTypeView(Context context) {
        // No root is given, so the inflated layout stays detached; getView exposes only the
        // layout_room_type view from it.
        View contentView = View.inflate(context, R.layout.layout_detail_house_type_detail, null);
        this.context = context;
        bindViews(contentView);
    }

    public View getView() {
        return layoutView;
    }

    private void bindViews(View contentView) {
        layoutView = contentView.findViewById(R.id.layout_room_type);
        typeNameView = contentView.findViewById(R.id.tv_type_name);
        typeView = contentView.findViewById(R.id.tv_type);
        homeView = contentView.findViewById(R.id.tv_home);
        buildAreaView = contentView.findViewById(R.id.tv_build_area);
        remainView = contentView.findViewById(R.id.tv_house_remain);
        picView = contentView.findViewById(R.id.iv_pic);
    }

    public void bind(final RoomBean roomBean, final ArrayList<RoomBean> roomList) {
        Resources resources = context.getResources();
        // Each line is a resource format string filled with one RoomBean field, so the text shown
        // includes the resource's fixed wording around the value.
        StringUtils.setTextOrDefault(typeNameView, resources.getString(R.string.detail_type_name, roomBean.typeName));
        StringUtils.setTextOrDefault(typeView, resources.getString(R.string.detail_type, roomBean.type));
        StringUtils.setTextOrDefault(homeView, resources.getString(R.string.detail_home, roomBean.home));
        StringUtils.setTextOrDefault(buildAreaView, resources.getString(R.string.detail_build_area_point, roomBean.buildArea));
        StringUtils.setTextOrDefault(remainView, resources.getString(R.string.detail_house_remain, roomBean.remain));

        // The ic_huxing drawable is the placeholder the default image loader shows while picUrl
        // loads.
        ImageOptions.Builder builder = new ImageOptions.Builder().placeholder(R.drawable.ic_huxing);
        ImageLoaderFactory.getDefault()
                .displayImage(roomBean.picUrl, picView, builder.build());

        layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start index comes from indexOf, which matches by equals and returns the
                // first match, or -1 if roomBean is not in roomList.
                HouseTypeDetailActivity.start(context, roomList, roomList.indexOf(roomBean));
            }
        });
    }

}
