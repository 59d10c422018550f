package com.elmetia.model;

import android.text.TextUtils;

import com.lanvotec.util.JsonUtil;
import com.elmetia.core.ItemModel;
import com.elmetia.open.KTUser;

import org.json.JSONObject;

/**
 * Holds one leaderboard entry read from JSON and converts it to a KTUser.
 */
public class RankUser implements ItemModel {
    public String userId;
    public String nickName;
    public String headUrl;
    public String friendRank;
    public String score;
    public String rank;

    public KTUser toKTUser() {
        KTUser user = new KTUser();
        user.setUserId(userId);
        user.setNickname(nickName);
        user.setHeaderUrl(headUrl);
        user.setScore(score);

        String r = this.rank;
        if (TextUtils.isEmpty(r)) {
            r = this.friendRank;
        }

        // Uses rank first and friendRank as the fallback, e.g. rank "" and friendRank "5" give 5;
        // both empty give 0, while non-numeric text throws NumberFormatException.
        user.setRank(TextUtils.isEmpty(r) ? 0 : Long.parseLong(r));
        return user;
    }

    @Override
    public String getIdentity() {
        // The identity is the friend rank string, which is empty when the JSON has no
        // "friend_rank".
        return friendRank;
    }

    public void parseJson(JSONObject container, String key) {
        JSONObject obj = JsonUtil.getJsonObject(key, container);
        // Without an object under key, earlier values remain.
        if (obj != null) {
            friendRank = obj.optString("friend_rank");
            rank = obj.optString("rank");
            score = obj.optString("score");
            userId = obj.optString("user_id");
            nickName = obj.optString("nick_name");
            headUrl = obj.optString("head_url");
        }
    }
}
