package com.elmetia.core;

import android.content.Context;

/**
 * Holds the context the SDK was started with, and the app key and secret given to
 * ElmeTia.startWithAppKey.
 */
public class AppContext {
    private static Context context;
    private static String appKey;
    private static String appSecret;

    /**
     * A second call replaces all three values; before the first call every getter returns null.
     */
    public static void init(Context ctx, String key, String secret) {
        context = ctx;
        appKey = key;
        appSecret = secret;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppSecret() {
        return appSecret;
    }
}
