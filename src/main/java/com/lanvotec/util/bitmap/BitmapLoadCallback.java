package com.lanvotec.util.bitmap;

import android.graphics.Bitmap;

/**
 * Hears how a load of BitmapLoader goes. onLoaded always ends a load, with null when it failed
 * (after onLoadFailed).
 */
public abstract class BitmapLoadCallback {

    /**
     * Runs on the caller's thread, before the cache is checked.
     */
    public void onLoadStarted() {
    }

    public abstract void onLoaded(Bitmap bitmap);

    public void onLoadFailed() {
    }
}
