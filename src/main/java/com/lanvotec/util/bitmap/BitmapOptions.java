package com.lanvotec.util.bitmap;

/**
 * How a BitmapLoader decodes and keeps its bitmaps: the decode sample size (1 keeps the full
 * size, 2 halves each side, ...) and how many bitmaps its memory cache holds.
 */
public class BitmapOptions {
    public final int sampleSize;
    /**
     * Counted in bitmaps, not bytes: the loader's LruCache gives every entry a size of 1.
     */
    public final int cacheSize;

    public BitmapOptions(int sampleSize, int cacheSize) {
        this.sampleSize = sampleSize;
        this.cacheSize = cacheSize;
    }
}
