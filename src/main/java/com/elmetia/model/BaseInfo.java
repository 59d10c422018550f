/*
 * Holds application-wide configuration in static fields, filled from a server JSON document by
 * parseBaseInfo, which also keeps the raw text and marks the data initialized. saveBaseInfo stores
 * that raw text Base64-encoded in shared preferences, and loadBaseInfo feeds it back through
 * parseBaseInfo, so one cached document restores every field. ensureFresh asks SessionManager for
 * a new document until a parse has succeeded. Listeners learn of each parse attempt through the
 * "com.elmetia.notification.baseinfo.updated" notification.
 */
package com.elmetia.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.lanvotec.notification.Notification;
import com.lanvotec.notification.NotificationCenter;
import com.lanvotec.util.KTLog;
import com.lanvotec.util.PrefsUtil;
import com.elmetia.core.AppContext;
import com.elmetia.core.SessionManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseInfo {
    private static boolean initialized;
    /**
     * Cleared only by an "enabled" value of exactly "off"; a missing key keeps it true.
     */
    private static boolean enabled = true;
    /**
     * Time in milliseconds of the last request sent by ensureFresh; because it starts at 0, the
     * first call can send one at once.
     */
    private static long lastRefresh;
    /**
     * Maps display slots 0 to 3 (mainpage, discussion, userpage, profile) to whether the store
     * trigger is shown.
     */
    private static Hashtable<Integer, Boolean> moduleStates = new Hashtable<Integer, Boolean>();
    public static String rawJson;
    public static int gameId;
    public static int gameGroupId;
    public static String appName;
    public static String appIconUrl;
    public static String appDownloadUrl;
    public static String serverStatus;
    public static String analyticsElmetiaKey;
    public static String analyticsGameKey;
    /**
     * Must be set true elsewhere before ensureFresh will send any request; it defaults to false.
     */
    public static boolean enabledFlag;
    public static ArrayList<TopicCategory> topicCategories = new ArrayList<BaseInfo.TopicCategory>();

    /**
     * Make sure the baseinfo had got from the server.<br>
     * Until the base info has been parsed, a new request is sent at most once every 2 minutes.
     * 
     * @return
     */
    public final static boolean ensureFresh() {
        // Example: with lastRefresh at 0 the elapsed time exceeds 120000 ms at once; after a send
        // at time T, the next send waits until after T + 120000.
        if (!initialized && System.currentTimeMillis() - lastRefresh > 1000 * 60 * 2) {
            Context ctx = AppContext.getContext();
            if (ctx != null && enabledFlag) {
                SessionManager.fetchBaseInfo(ctx, null);
                // Updated only when a request is actually sent, so a missing context or a false
                // enabledFlag lets the next call try again immediately.
                lastRefresh = System.currentTimeMillis();
            }
        }
        return enabled && initialized;
    }

    public static boolean isModuleEnabled(int type) {
        Boolean status = moduleStates.get(type);
        return status != null ? status.booleanValue() : false;
    }

    private static boolean parseSwitch(String v) {
        // Only the exact lowercase "on" counts; "ON", "off" or an empty value give false.
        return "on".equals(v);
    }

    public static void parseBaseInfo(String jsonString) {
        // The empty case is only logged; the JSONObject constructor then throws and the catch
        // below handles it.
        if (TextUtils.isEmpty(jsonString)) {
            KTLog.d("KTBaseInfo", "Parse KT base info failed! empty string");
        }

        try {
            JSONObject json = new JSONObject(jsonString);
            rawJson = jsonString;

            KTLog.v("KTBaseInfo", "-----base info: " + json);

            String v = json.optString("enabled");
            enabled = !"off".equals(v);

            v = json.optString("s_s");
            serverStatus = v;

            JSONObject jvalue = json.optJSONObject("app_info");
            if (jvalue != null) {
                gameId = jvalue.optInt("game_id");
                gameGroupId = jvalue.optInt("game_groupid");
                appName = jvalue.optString("app_name");
                appIconUrl = jvalue.optString("app_icon_url");
                appDownloadUrl = jvalue.optString("app_download_url");
            }

            jvalue = json.optJSONObject("store_config");
            if (jvalue != null) {
                JSONObject jdisplay = jvalue.optJSONObject("display_storetrigger_in");
                // Without "display_storetrigger_in" the module states stay as they were.
                if (moduleStates != null && jdisplay != null) {
                    moduleStates.put(0, parseSwitch(jdisplay.optString("mainpage")));
                    moduleStates.put(1, parseSwitch(jdisplay.optString("discussion")));
                    moduleStates.put(2, parseSwitch(jdisplay.optString("userpage")));
                    moduleStates.put(3, parseSwitch(jdisplay.optString("profile")));
                }
            }

            jvalue = json.optJSONObject("topic_config");
            if (jvalue != null) {
                JSONArray categories = jvalue.optJSONArray("category_list");
                // The old category list is kept unless a new "category_list" array arrives; a
                // non-object entry makes getJSONObject throw, leaving the list partly rebuilt and
                // initialized unchanged.
                if (categories != null) {
                    topicCategories.clear();
                    for (int i = 0, len = categories.length(); i < len; ++i) {
                        TopicCategory tc = new TopicCategory();
                        tc.parseJson(categories.getJSONObject(i));
                        topicCategories.add(tc);
                    }
                }
            }

            jvalue = json.optJSONObject("thirdparty_keys");
            if (jvalue != null) {
                analyticsElmetiaKey = jvalue.optString("analytics_elmetia");
                analyticsGameKey = jvalue.optString("analytics_game");
            }

            // Reached only when every step above succeeded; once this is true, ensureFresh stops
            // sending requests.
            initialized = true;
        } catch (Exception e) {
            KTLog.e("KTBaseInfo", "Parse KT base info failed!", e);
        }
        // Posted after both success and failure, so listeners must check initialized or the fields
        // themselves.
        NotificationCenter.postNotification(new Notification("com.elmetia.notification.baseinfo.updated"));
    }

    public final static void saveBaseInfo(Context ctx) {
        SharedPreferences.Editor ed = PrefsUtil.getEditor(ctx);
        // With raw text available the whole document is stored; otherwise only the two analytics
        // keys are saved, and loadBaseInfo falls back to them.
        if (!TextUtils.isEmpty(rawJson)) {
            try {
                String baseinfo = Base64.encodeToString(rawJson.getBytes("utf-8"), Base64.DEFAULT);
                ed.putString("kt_app_baseinfo", baseinfo);
            } catch (Exception e) { /* never happen */
            }
        } else {
            if (!TextUtils.isEmpty(analyticsGameKey)) {
                ed.putString("kt_analytics_appkey_for_game", analyticsGameKey);
            }

            if (!TextUtils.isEmpty(analyticsElmetiaKey)) {
                ed.putString("kt_analytics_appkey_for_kt", analyticsElmetiaKey);
            }
        }
        PrefsUtil.commit(ed);
    }

    public final static void loadBaseInfo(Context ctx) {
        SharedPreferences sp = PrefsUtil.getPreferences(ctx);
        String baseinfo = sp.getString("kt_app_baseinfo", null);
        if (!TextUtils.isEmpty(baseinfo)) {
            byte[] bytes = Base64.decode(baseinfo, Base64.DEFAULT);
            String json;
            try {
                json = new String(bytes, "utf-8");
                BaseInfo.parseBaseInfo(json);
                // A decoded document restores the analytics keys through parseBaseInfo, so the
                // separate preference keys below are read only when no document is cached.
                return;
            } catch (UnsupportedEncodingException e) {
                // never happen
                e.printStackTrace();
            }
        }

        analyticsElmetiaKey = sp.getString("kt_analytics_appkey_for_kt", null);
        analyticsGameKey = sp.getString("kt_analytics_appkey_for_game", null);
    }

    public static class TopicCategory {
        public int id;
        public String name;

        public void parseJson(JSONObject json) {
            if (json != null) {
                id = json.optInt("id");
                name = json.optString("name");
            }
        }
    }
}
