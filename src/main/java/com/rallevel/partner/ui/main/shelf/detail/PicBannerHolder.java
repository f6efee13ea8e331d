/*
 * Banner page for shelf pictures. Each page is a plain ImageView that FIT_XY stretches to fill,
 * and binding loads the Pic's picPath with ic_banner as the placeholder.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.rallevel.partner.R;
import com.rallevel.partner.imageloader.ImageLoaderFactory;
import com.rallevel.partner.imageloader.ImageOptions;
import com.rallevel.partner.ui.weidget.autoviewpager.PagerItem;

public class PicBannerHolder implements PagerItem<ShelfDetailBean.Pic> {

    @Override
    public View createView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void bindView(Context context, View view, ShelfDetailBean.Pic data, int position) {
        String url = data.picPath;
        ImageOptions options = new ImageOptions.Builder()
                .placeholder(R.drawable.ic_banner)
                .build();
        // The cast relies on view coming from createView, which always returns an ImageView.
        ImageLoaderFactory.getDefault().displayImage(url, (ImageView) view, options);
    }
}
