/*
 * Banner page whose data is the image URL itself, shown in an ImageView that FIT_XY stretches,
 * with a placeholder that can be changed.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.rallevel.partner.R;
import com.rallevel.partner.imageloader.ImageLoaderFactory;
import com.rallevel.partner.imageloader.ImageOptions;
import com.rallevel.partner.ui.weidget.autoviewpager.PagerItem;

public class StringBannerHolder implements PagerItem<String> {

    private int placeholder = R.drawable.img_h5_loupanxiangqing;

    @Override
    public View createView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    /**
     * Returns this so calls can be chained. A value of 0 or below makes bindView load without any
     * placeholder.
     */
    public StringBannerHolder setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    @Override
    public void bindView(Context context, View view, String data, int position) {
        ImageOptions.Builder builder = new ImageOptions.Builder();
        // Only a positive resource id is applied as the placeholder; otherwise the builder keeps
        // its default options.
        if (placeholder > 0)
            builder.placeholder(placeholder);
        ImageLoaderFactory.getDefault().displayImage(data, (ImageView) view, builder.build());
    }
}
