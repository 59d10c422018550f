/*
 * Serves bitmaps from an in-memory LRU cache keyed by URL, or else decodes them from the URL's
 * stream on a single lazily created worker thread. Every result, cached or freshly loaded, is
 * posted to the main thread through one Handler, so onLoaded never runs inside loadBitmap itself.
 * Failed loads are not cached and are tried again on the next request.
 */
package com.lanvotec.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import com.lanvotec.util.KTLog;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads bitmaps from URLs on a worker thread and keeps the latest ones in memory. The callback
 * hears the result on the main thread.
 */
public class BitmapLoader {
    /**
     * By default bitmaps decode at full size and the cache holds 40 entries, since LruCache counts
     * each bitmap as one entry unless sizeOf is overridden.
     */
    private BitmapOptions options = new BitmapOptions(1, 40);
    private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(options.cacheSize);
    private ExecutorService worker;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void setOptions(BitmapOptions options) {
        this.options = options;
        cache = new LruCache<String, Bitmap>(options.cacheSize);
    }

    public Bitmap getCachedBitmap(String url) {
        return TextUtils.isEmpty(url) ? null : cache.get(url);
    }

    public void loadBitmap(final String url, final BitmapLoadCallback callback) {
        // Runs on the caller's thread, before the cache is checked.
        callback.onLoadStarted();
        Bitmap cached = getCachedBitmap(url);
        if (cached != null) {
            deliver(callback, cached);
            return;
        }
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor();
        }
        // Captured now, so a load already queued keeps the options current at this call even if
        // setOptions runs before it starts.
        final BitmapOptions decodeOptions = options;
        worker.execute(new Runnable() {
            public void run() {
                Bitmap bitmap = null;
                try {
                    // An empty or null url makes the URL constructor throw, which the catch below
                    // logs, and the load is delivered as a failure.
                    InputStream in = new URL(url).openStream();
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inSampleSize = decodeOptions.sampleSize;
                    bitmap = BitmapFactory.decodeStream(in, null, opts);
                    in.close();
                } catch (Exception e) {
                    KTLog.d("KTBitmapLoader", "load failed: " + url + " " + e);
                }
                if (bitmap != null) {
                    cache.put(url, bitmap);
                }
                deliver(callback, bitmap);
            }
        });
    }

    private void deliver(final BitmapLoadCallback callback, final Bitmap bitmap) {
        mainHandler.post(new Runnable() {
            public void run() {
                if (bitmap == null) {
                    callback.onLoadFailed();
                }
                callback.onLoaded(bitmap);
            }
        });
    }

    /**
     * Stops the worker and forgets the cached bitmaps; a later load starts a new worker.
     */
    public void release() {
        if (worker != null) {
            // shutdown does not cancel loads already queued; they still run and deliver to their
            // callbacks.
            worker.shutdown();
            worker = null;
        }
        cache.evictAll();
    }
}
