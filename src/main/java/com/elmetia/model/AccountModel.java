/*
 * Builds an account record from a JSON object: fromJson creates an empty instance and fills it
 * through parseJson, which copies the string fields and turns each entry of "authorized_games"
 * into an AuthorizedGame.
 */
package com.elmetia.model;

import com.elmetia.core.ItemModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountModel implements ItemModel {
    private ArrayList<AuthorizedGame> authorizedGames;
    private String userId;
    private String nickName;
    private String headUrl;
    private String flag;
    private int state;

    public static AccountModel fromJson(JSONObject obj) {
        AccountModel account = new AccountModel();
        account.parseJson(obj);
        return account;
    }

    void parseJson(JSONObject obj) {
        userId = obj.optString("user_id");
        nickName = obj.optString("nick_name");
        headUrl = obj.optString("head_url");
        flag = obj.optString("flag");
        JSONArray ja = obj.optJSONArray("authorized_games");
        // A missing or non-array "authorized_games" gives a length of zero, which leaves an empty
        // but non-null list.
        int len = ja == null ? 0 : ja.length();
        authorizedGames = new ArrayList<AuthorizedGame>();
        for (int i = 0; i < len; ++i) {
            AuthorizedGame item = new AuthorizedGame();
            item.parseJson(ja.optJSONObject(i), null);
            authorizedGames.add(item);
        }
    }

    @Override
    public String getIdentity() {
        // Accounts report no identity; state is not read from JSON and changes only through
        // setState.
        return null;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
