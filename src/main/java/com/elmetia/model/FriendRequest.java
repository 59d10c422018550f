/*
 * Holds a pending friend request: fromJson reads the request id, the creation string and the
 * nested "user" account.
 */
package com.elmetia.model;

import com.elmetia.core.ItemModel;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendRequest implements ItemModel {
    public AccountModel user;
    public String requestId;
    public String createAt;

    public static FriendRequest fromJson(JSONObject obj) {
        FriendRequest request = new FriendRequest();
        request.parseJson(obj);
        return request;
    }

    void parseJson(JSONObject obj) {
        requestId = obj.optString("request_id");
        createAt = obj.optString("create_at");
        try {
            // getJSONObject throws when "user" is missing or not an object; the exception is
            // printed and user stays null, while the two string fields are already set.
            user = AccountModel.fromJson(obj.getJSONObject("user"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getIdentity() {
        return null;
    }

    public String getRequestId() {
        return requestId;
    }

    public AccountModel getUser() {
        return user;
    }
}
