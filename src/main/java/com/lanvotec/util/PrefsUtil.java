package com.lanvotec.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored settings: one preferences file for the SDK's own values, and one file per
 * cache type for values kept by name.
 */
public class PrefsUtil {
    private static final String PREFS_NAME = "lanvotec_prefs";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    public static void commit(SharedPreferences.Editor editor) {
        // commit writes synchronously, blocking the calling thread until the file is written.
        editor.commit();
    }

    /**
     * Keeps a value under a name in the cache of the given type, for example
     * "rms_community_datacache_type".
     */
    public static void putCacheValue(Context context, String type, String name, String value) {
        // Each type is its own preferences file, written synchronously, so a name in one type
        // never touches another.
        context.getSharedPreferences(type, Context.MODE_PRIVATE).edit().putString(name, value).commit();
    }
}
