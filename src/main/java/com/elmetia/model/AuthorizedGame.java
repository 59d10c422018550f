package com.elmetia.model;

import com.lanvotec.util.JsonUtil;

import org.json.JSONObject;

/**
 * A game an account has authorized: its id and name.
 */
public class AuthorizedGame {
    private String gameId;
    private String name;

    /**
     * When key names no object, both fields keep their values. A missing field reads as an empty
     * string.
     */
    public void parseJson(JSONObject container, String key) {
        JSONObject obj = JsonUtil.getJsonObject(key, container);
        if (obj != null) {
            gameId = obj.optString("game_id");
            name = obj.optString("name");
        }
    }
}
