package com.lanvotec.util;

import android.util.Log;

/**
 * The SDK's log: every line goes to the Android log under the caller's tag.
 */
public class KTLog {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Like e, but the throwable's stack trace is added to the log line.
     */
    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
