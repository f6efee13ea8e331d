/*
 * Carries the display options that GlideImageLoader.applyOptions copies onto a Glide request.
 * Builder holds the defaults and setters, and the private constructor copies every Builder field
 * into the instance. Unset values are marked with -1 for drawables, non-positive numbers for the
 * override size, and null for transformation and priority. The has* methods and the null checks in
 * applyOptions test for these markers.
 */
package com.rallevel.partner.imageloader;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Values are fixed at build(). The Builder only sets the placeholder and error drawables,
 * centerCrop, transformation and the public noAnimation field, so override size, fitCenter,
 * cacheEnabled and priority keep their defaults.
 */
public class ImageOptions {
    private final int placeholder;
    private final int error;
    private final int overrideHeight;
    private final int overrideWidth;
    private final boolean crossFade;
    private final boolean cacheEnabled;
    private final boolean centerCrop;
    private final boolean fitCenter;
    private Transformation transformation;
    /**
     * The constructor overwrites this RESULT initializer with the Builder's value, which is SOURCE
     * unless changed, so built options report SOURCE.
     */
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.RESULT;
    private Priority priority = null;
    private boolean noAnimation;

    private ImageOptions(Builder builder) {
        this.placeholder = builder.placeholder;
        this.error = builder.error;
        this.overrideHeight = builder.overrideHeight;
        this.overrideWidth = builder.overrideWidth;
        this.crossFade = builder.crossFade;
        this.cacheEnabled = builder.cacheEnabled;
        this.centerCrop = builder.centerCrop;
        this.fitCenter = builder.fitCenter;
        this.transformation = builder.transformation;
        this.diskCacheStrategy = builder.diskCacheStrategy;
        this.priority = builder.priority;
        this.noAnimation = builder.noAnimation;
    }

    /**
     * placeholder and error are drawable resource ids passed to Glide.
     */
    public int getPlaceholder() {
        return placeholder;
    }

    /**
     * -1 means unset, and a drawable is forwarded only when it is not -1.
     */
    public boolean hasError() {
        return error != -1;
    }

    public boolean hasPlaceholder() {
        return placeholder != -1;
    }

    public int getError() {
        return error;
    }

    public boolean isCrossFade() {
        return crossFade;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public boolean isFitCenter() {
        return fitCenter;
    }

    public Transformation getTransformation() {
        return transformation;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public Priority getPriority() {
        return priority;
    }

    /**
     * Both sides must be positive. Width 200 with the default height of -1 still returns false.
     */
    public boolean hasOverrideSize() {
        return overrideWidth > 0 && overrideHeight > 0;
    }

    public int getOverrideWidth() {
        return overrideWidth;
    }

    public int getOverrideHeight() {
        return overrideHeight;
    }

    public boolean isNoAnimation() {
        return noAnimation;
    }

    public static class Builder {
        /**
         * -1 is the unset marker that hasPlaceholder and hasError test for.
         */
        private int placeholder = -1;
        private int error = -1;
        private int overrideHeight = -1;
        private int overrideWidth = -1;
        /**
         * crossFade starts true and has no setter, so every built ImageOptions reports
         * isCrossFade() as true.
         */
        private boolean crossFade = true;
        private boolean cacheEnabled = false;
        private boolean centerCrop = false;
        private boolean fitCenter = false;
        private Transformation transformation = null;
        /**
         * SOURCE tells Glide to cache the downloaded data rather than the transformed result.
         */
        private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.SOURCE;
        private Priority priority = null;
        /**
         * Public, so callers set it directly on the Builder, as in builder.noAnimation = true.
         * build() then copies it, and applyOptions calls dontAnimate.
         */
        public boolean noAnimation = false;//是否不需要动画

        public Builder placeholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder error(int error) {
            this.error = error;
            return this;
        }

        /**
         * Takes no argument: once called, centerCrop stays true for this Builder, and applyOptions
         * then never applies fitCenter.
         */
        public Builder centerCrop() {
            this.centerCrop = true;
            return this;
        }


        /**
         * null is allowed and means applyOptions adds no bitmapTransform. Shaped images use an
         * instance such as CircleCrop or RoundedCornersTransformation.
         */
        public Builder transformation(Transformation transformation) {
            this.transformation = transformation;
            return this;
        }

        /**
         * Each call builds a new ImageOptions from the Builder's current values, so one Builder
         * can produce several instances.
         */
        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
