package com.lanvotec.analytics;

import android.content.Context;

import com.lanvotec.util.KTLog;

import java.util.Hashtable;
import java.util.Map;

/**
 * Sessions and events, kept per analytics key and written to the log.
 */
public class KTAnalytics {
    private static final String TAG = "KTAnalytics";

    // analytics key -> start time of its open session
    private static Hashtable<String, Long> sessions = new Hashtable<String, Long>();
    // analytics key -> events logged in its open session
    private static Hashtable<String, Integer> eventCounts = new Hashtable<String, Integer>();

    /**
     * Both tables change together under the class lock. Starting an open key again restarts its
     * clock and resets its count.
     */
    public static synchronized void startSession(Context context, String key) {
        sessions.put(key, System.currentTimeMillis());
        eventCounts.put(key, 0);
        KTLog.d(TAG, "session started: " + key);
    }

    public static synchronized void logEvent(Context context, String key, String event, Map<String, String> params) {
        Integer count = eventCounts.get(key);
        // An event with no open session still counts from 1. The next startSession resets that
        // count.
        eventCounts.put(key, count == null ? 1 : count + 1);
        KTLog.d(TAG, "event " + event + " " + (params != null ? params : "{}") + ": " + key);
    }

    public static synchronized void endSession(Context context, String key) {
        Long start = sessions.remove(key);
        Integer count = eventCounts.remove(key);
        // Ending a key that was never started logs nothing, but still drops any events counted for
        // it.
        if (start != null) {
            KTLog.d(TAG, "session ended: " + key + ", " + (System.currentTimeMillis() - start) + " ms, "
                    + count + " events");
        }
    }
}
