package com.rallevel.partner.imageloader.options;

import com.rallevel.partner.imageloader.ImageOptions;

/**
 * ImageOptions.Builder under its other name.
 */
public class ImageOptionsBuilder extends ImageOptions.Builder {
}
