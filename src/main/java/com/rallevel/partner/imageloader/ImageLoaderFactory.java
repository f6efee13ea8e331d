/*
 * Returns the ImageLoader to use; createLoader ignores its type argument, so each call returns the
 * GlideImageLoader singleton.
 */
package com.rallevel.partner.imageloader;

public class ImageLoaderFactory {
    public static ImageLoader getDefault() {
        return createLoader("glide");
    }

    private static ImageLoader createLoader(String type) {
        return GlideImageLoader.getInstance();
    }
}
