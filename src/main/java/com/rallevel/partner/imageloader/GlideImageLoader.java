/*
 * Singleton Glide-backed ImageLoader that owns the LRU memory cache and bitmap pool that
 * GlideGlobalConfig installs into Glide. Each display method starts a Glide request for the view's
 * context and passes it, with an ImageOptions, through applyOptions. applyOptions copies every
 * option that is set onto the request builder, and the request then loads into the ImageView.
 * displayImageWithoutCache additionally turns off disk caching and adds a time-based signature.
 */
package com.rallevel.partner.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.signature.StringSignature;

public class GlideImageLoader implements ImageLoader {
    /**
     * Package-visible so GlideGlobalConfig can hand these exact instances to GlideBuilder while
     * Glide is being set up.
     */
    final LruResourceCache memoryCache;
    final LruBitmapPool bitmapPool;
    /**
     * Holder idiom: INSTANCE is created when getInstance first touches Holder, so creation is lazy
     * and is guarded by the JVM's class-initialization lock.
     */
    private static class Holder{
        private static GlideImageLoader INSTANCE = new GlideImageLoader();
    }

    private GlideImageLoader(){
        // cacheSize is set during this class's static initialization, before any instance exists.
        // The cache and the pool each get the full cacheSize, so a 256 MB heap limit gives
        // 67,108,864 bytes to each.
        memoryCache = new MemoryCache(cacheSize);
        bitmapPool = new LruBitmapPool(cacheSize);
    }

    public static GlideImageLoader getInstance(){
        return Holder.INSTANCE;
    }

    /**
     * 按传入的内存等级回收 Glide 的缓存
     **/
    @Override
    public void setMemoryCategory(Context context, int level) {
        // level goes straight to Glide.trimMemory, so it takes the same TRIM_MEMORY_* values that
        // ComponentCallbacks2.onTrimMemory receives.
        Glide.get(context).trimMemory(level);
    }

    /**
     * 显示资源图片
     */
    @Override
    public void displayResource(int resId, ImageView view) {
        // Uses default options, so placeholder, override and transformation settings are not applied.
        ImageOptions imageOptions = new ImageOptions.Builder().build();
        applyOptions(Glide.with(view.getContext()).load(resId), imageOptions)
                .into(view);
    }

    /**
     * 显示网络图片
     */
    @Override
    public void displayImageDefault(String url, ImageView view) {
        ImageOptions imageOptions = new ImageOptions.Builder().build();
        // Same path as displayImage with default options: crossFade is on, disk strategy is
        // SOURCE, and there is no placeholder or error drawable.
        applyOptions(Glide.with(view.getContext()).load(url), imageOptions)
                .into(view);
    }

    /**
     * 显示图片
     */
    @Override
    public void displayImage(String url, ImageView view, ImageOptions options) {
        // options may be null, in which case applyOptions returns the request unchanged and
        // Glide's defaults apply.
        applyOptions(Glide.with(view.getContext()).load(url), options)
                .into(view);
    }

    /**
     * 显示图片，不使用缓存
     */
    public void displayImageWithoutCache(String url, ImageView view) {
        ImageOptions imageOptions = new ImageOptions.Builder().build();
        // These calls run after applyOptions, so they replace its disk strategy. The signature is
        // the current time in milliseconds, so each call gets a new cache key and never matches a
        // cached result from an earlier call.
        applyOptions(Glide.with(view.getContext()).load(url), imageOptions)
                .diskCacheStrategy(DiskCacheStrategy.NONE)//不进行硬盘缓存直接加载网络图
                .skipMemoryCache(false)
                .signature(new StringSignature(System.currentTimeMillis() + ""))//不使用缓存数据
                .into(view);
    }

    /**
     * Applies each option only when it is set, so Glide's defaults stay in place otherwise, and
     * null options returns the builder untouched. When both centerCrop and fitCenter are true,
     * centerCrop wins.
     */
    private DrawableRequestBuilder applyOptions(DrawableRequestBuilder requestBuilder, ImageOptions options) {
        if (options != null) {
            if (options.hasOverrideSize()) {
                requestBuilder.override(options.getOverrideWidth(), options.getOverrideHeight());
            }
            if (options.isCenterCrop()) {
                requestBuilder.centerCrop();
            } else if (options.isFitCenter()) {
                requestBuilder.fitCenter();
            }
            if (options.isCrossFade()) {
                requestBuilder.crossFade();
            }
            if (options.hasError()) {
                requestBuilder.error(options.getError());
            }
            if (options.hasPlaceholder()) {
                requestBuilder.placeholder(options.getPlaceholder());
            }
            if (options.getTransformation() != null) {
                requestBuilder.bitmapTransform(options.getTransformation());
            }
            // Runs whenever options is non-null. With the Builder's default cacheEnabled of false,
            // this passes skipMemoryCache(false).
            requestBuilder.skipMemoryCache(options.isCacheEnabled());
            if (options.getDiskCacheStrategy() != null) {
                requestBuilder.diskCacheStrategy(options.getDiskCacheStrategy());
            }
            if (options.getPriority() != null) {
                requestBuilder.priority(options.getPriority());
            }
            if (options.isNoAnimation()) {//不需要动画
                requestBuilder.dontAnimate();
            }
        }
        return requestBuilder;
    }

    //图片内存缓存，图片被移出缓存时会回调 onItemEvicted
    private static class MemoryCache extends LruResourceCache {

        /**
         * size is in bytes, because Glide's LruResourceCache measures each entry by its resource
         * size.
         */
        public MemoryCache(int size) {
            super(size);
        }

        @Override
        protected void onItemEvicted(Key key, Resource<?> item) {
            super.onItemEvicted(key, item);
        }

    }

    /**
     * Heap limit in bytes; Runtime.maxMemory returns a long, which is cast to int here.
     */
    private static final int maxMemory = (int) Runtime.getRuntime().maxMemory();//获取最大的运行内存
    private static final int cacheSize = maxMemory / 4;//获取图片缓存内存大小
}
