package com.elmetia.user;

import com.lanvotec.util.bitmap.BitmapLoader;

/**
 * The one bitmap loader the SDK's screens share, made by init.
 */
public class ImageLoaderHolder {
    private static BitmapLoader bitmapLoader;

    public static synchronized void init() {
        if (bitmapLoader == null) {
            bitmapLoader = new BitmapLoader();
        }
    }

    /**
     * Null until init has run.
     */
    public static BitmapLoader getBitmapLoader() {
        return bitmapLoader;
    }
}
