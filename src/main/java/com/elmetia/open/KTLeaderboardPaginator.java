package com.elmetia.open;

import com.elmetia.model.RankUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One page of a leaderboard: its rows in rank order, and the rank and score of the logged-in user
 * (0 and "0" while the user has no score on the board).
 */
public class KTLeaderboardPaginator {
    private ArrayList<KTUser> users = new ArrayList<KTUser>();
    private long myRank = 0;
    private String myScore = "0";

    /**
     * From the data of a users-list answer: { "items": [row...], "me": row } with rows in the
     * RankUser form.
     */
    static KTLeaderboardPaginator fromJson(JSONObject data) {
        KTLeaderboardPaginator page = new KTLeaderboardPaginator();
        JSONArray items = data.optJSONArray("items");
        // A missing items array gives an empty page, not an error.
        for (int i = 0; items != null && i < items.length(); i++) {
            RankUser row = new RankUser();
            row.parseJson(items.optJSONObject(i), null);
            page.users.add(row.toKTUser());
        }
        // Without "me", myRank stays 0 and myScore "0".
        if (data.optJSONObject("me") != null) {
            RankUser me = new RankUser();
            // Takes the container and key, not the object looked up above.
            me.parseJson(data, "me");
            KTUser user = me.toKTUser();
            page.myRank = user.getRank();
            page.myScore = user.getScore();
        }
        return page;
    }

    public ArrayList<KTUser> getUsers() {
        return users;
    }

    public long getMyRank() {
        return myRank;
    }

    public String getMyScore() {
        return myScore;
    }
}
