/*
 * Records whether a game has a reward waiting, read from an object that JsonUtil.getJsonObject
 * finds under key.
 */
package com.elmetia.model;

import com.lanvotec.util.JsonUtil;
import com.elmetia.core.ItemModel;

import org.json.JSONObject;

public class RewardStatus implements ItemModel {
    public int gameId;
    public boolean hasReward;
    
    @Override
    public String getIdentity() {
        return null;
    }
    
    public void parseJson(JSONObject container, String key) {
        JSONObject j = JsonUtil.getJsonObject(key, container);
        if(j!=null) {
            gameId=j.optInt("game_id");
    
            int has =j.optInt("has_reward");
            // Any positive has_reward counts as true; a missing value or 0 gives false.
            this.hasReward = has>0;
        }
    }

}
