/*
 * Interface the app uses to show images: it trims cached memory and loads a drawable resource or a
 * URL into an ImageView, using default or given ImageOptions.
 */
package com.rallevel.partner.imageloader;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    /**
     * 设置内存回收策略
     */
    void setMemoryCategory(Context context, int level);

    void displayResource(int resId, ImageView view);

    /**
     * 显示网络图片
     */
    void displayImageDefault(String url, ImageView view);

    /**
     * 显示网络图片
     */
    void displayImage(String url, ImageView view, ImageOptions options);
}
