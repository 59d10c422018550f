/*
 * Describes a game entry read from JSON through fromJson and parseJson; its "id" string serves as
 * the list identity.
 */
package com.elmetia.model;

import com.elmetia.core.ItemModel;

import org.json.JSONObject;

public class GameModel implements ItemModel {
    private String id;
    private String name;
    private String description;
    private String iconUrl;
    private String downloadUrl;

    public static final GameModel fromJson(JSONObject json) {
        GameModel model = new GameModel();
        model.parseJson(json);
        return model;
    }

    /**
     * Expects a non-null object; absent keys become empty strings through optString, so a game
     * without "id" has the identity "" rather than null.
     */
    void parseJson(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        description = json.optString("description");
        iconUrl = json.optString("icon_url");
        downloadUrl = json.optString("download_url");
    }

    @Override
    public String getIdentity() {
        return id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }
}
