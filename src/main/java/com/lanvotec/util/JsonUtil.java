package com.lanvotec.util;

import android.text.TextUtils;

import org.json.JSONObject;

public class JsonUtil {

    /**
     * The object stored under key in container; with no key, the container itself.
     */
    public static JSONObject getJsonObject(String key, JSONObject container) {
        if (container == null || TextUtils.isEmpty(key)) {
            return container;
        }
        // A key holding an array or a string also gives null here.
        return container.optJSONObject(key);
    }
}
