/*
 * Holds one message whose fields are read from an object that JsonUtil.getJsonObject finds under
 * key in container.
 */
package com.elmetia.model;

import android.text.TextUtils;

import com.lanvotec.util.JsonUtil;

import org.json.JSONObject;

public class Message2 {
    public String msgId;
    public String type;
    public long createTime;
    public String title;
    public String content;
    public String downloadUrl;
    public String iconUrl;
    public String alertLevel;
    public String status;

    public void parseJson(JSONObject container, String key) {
        JSONObject j = JsonUtil.getJsonObject(key, container);
        // When no object is found, every field keeps its previous value.
        if (j != null) {
            msgId = j.optString("msg_id");
            type = j.optString("type");
            String timeStr = j.optString("create_time");
            if (!TextUtils.isEmpty(timeStr)) {
                // Kept in the units sent, unlike the models that multiply by 1000; a non-numeric
                // string throws NumberFormatException out of parseJson.
                createTime = Long.parseLong(timeStr);
            }

            title = j.optString("title");
            content = j.optString("content");
            downloadUrl = j.optString("download_url");
            iconUrl = j.optString("icon_url");
            alertLevel = j.optString("alert_level");
            status = j.optString("status");

        }
    }
}
