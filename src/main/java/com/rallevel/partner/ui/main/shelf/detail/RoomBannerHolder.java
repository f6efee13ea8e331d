/*
 * Banner page for room layouts. createView inflates holder_detail_house_type and keeps its
 * iv_image, and bindView loads the RoomBean's imageUrl into that image.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.rallevel.partner.R;
import com.rallevel.partner.imageloader.ImageLoaderFactory;
import com.rallevel.partner.imageloader.ImageOptions;
import com.rallevel.partner.ui.weidget.autoviewpager.PagerItem;

public class RoomBannerHolder implements PagerItem<RoomBean> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        View view = View.inflate(context, R.layout.holder_detail_house_type, null);
        imageView = (ImageView) view.findViewById(R.id.iv_image);
        return view;
    }

    @Override
    public void bindView(Context context, View view, RoomBean data, int position) {
        String url = data.imageUrl;
        // Default options: no placeholder is set.
        ImageOptions options = new ImageOptions.Builder()
                .build();
        // The image is loaded into the field set by the latest createView, not the view argument,
        // so each bind lands in the last view this holder created.
        ImageLoaderFactory.getDefault().displayImage(url, imageView, options);
    }
}
