/*
 * Mutable holder of the title, link, text and image to share.
 */
package com.share;

import android.graphics.Bitmap;

public class ShareContent {
    public String title;
    public String url;
    public String text;
    public String imageUrl;
    public Bitmap imageData;
}
