/*
 * Glide module that sets global options before Glide is built: the view tag id, a disk cache in
 * the app's image directory, and the memory cache and bitmap pool held by the GlideImageLoader
 * singleton. Because of this, the loader and Glide work on the same cache and pool instances.
 * registerComponents adds nothing.
 */
package com.rallevel.partner.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.request.target.ViewTarget;
import com.rallevel.library.storage.DirType;
import com.rallevel.partner.R;
import com.rallevel.partner.app.App;

/**
 * Glide 全局配置：磁盘缓存、内存缓存和 BitmapPool
 */
public class GlideGlobalConfig implements com.bumptech.glide.module.GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Glide then stores its request on views under this id, leaving the plain view tag free
        // for app code.
        ViewTarget.setTagId(R.id.glide_tag);

        final String diskCachePath = App.getDirPath(DirType.image);
        // 100 MiB, which is 100 * 1024 * 1024 = 104,857,600 bytes.
        final int diskCacheSize = 100 * 1024 * 1024;
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.DiskLruCacheFactory(diskCachePath,
                "", diskCacheSize));

        //保证MemoryCache 和 BitmapPool是同一份
        builder.setMemoryCache(GlideImageLoader.getInstance().memoryCache);
        builder.setBitmapPool(GlideImageLoader.getInstance().bitmapPool);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
