package com.lanvotec.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Locale;
import java.util.UUID;

/**
 * Facts about the app and the device that go with every request.
 */
public class SysUtils {
    private static final String KEY_DEVICE_ID = "kt_device_id";

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package the manager doesn't know gives an empty name, not null.
            return "";
        }
    }

    public static String getPacakgeName(Context context) {
        return context.getPackageName();
    }

    /**
     * The device's id: made once (the Android id, or a random one where the device has none) and
     * kept, so it stays the same for the life of the install.
     */
    public static String generateDeviceId(Context context) {
        SharedPreferences prefs = PrefsUtil.getPreferences(context);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        // An empty stored value counts as never made, the same as a missing one.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                // Dashes removed, leaving 32 hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
            }
            // Stored so every later call returns this first value without asking the system again.
            PrefsUtil.commit(prefs.edit().putString(KEY_DEVICE_ID, id));
        }
        return id;
    }

    /**
     * The language as iOS names it: "zh-Hans" or "zh-Hant" for Chinese, else the language code.
     */
    public static String iOSStyleLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            // Taiwan, Hong Kong and Macau use traditional characters; every other Chinese locale,
            // including one with no country, gets zh-Hans.
            boolean traditional = "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
            return traditional ? "zh-Hant" : "zh-Hans";
        }
        return language;
    }

    /**
     * A value of the application's meta-data in the manifest, or null.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            // A missing key and a key with no value both give null.
            if (data == null || data.get(key) == null) {
                return null;
            }
            // Numbers and booleans in the meta-data come back as their String.valueOf text.
            return String.valueOf(data.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is still connecting, counts as unavailable.
        return info != null && info.isConnected();
    }
}
