/*
 * Models a user profile: fromJson reads the profile fields and linked social accounts, then loads
 * a per-user notification preference from shared preferences. toJson writes back every key
 * parseJson reads, so a profile can be stored and parsed again, and toString returns that JSON
 * text. copy and clone give shallow copies, and toKTUser projects a subset of the fields onto a
 * KTUser.
 */
package com.elmetia.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanvotec.util.KTLog;
import com.lanvotec.util.PrefsUtil;
import com.elmetia.core.AppContext;
import com.elmetia.core.ItemModel;
import com.elmetia.open.KTUser;
import com.elmetia.res.R.StringRes;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile implements ItemModel, Cloneable {
    public String snsType;
    public String userId;
    public String nickname;
    public String username;
    public String email;
    public String headUrl;
    public String city;
    /**
     * 0 means unknown, 1 male and 2 female, as getGenderLabel maps them.
     */
    public int gender = 0;
    public int topicCount;
    public int topicFollowCount;
    public int replyCount;
    public int beLikedCount;
    public String token;
    /**
     * Milliseconds; JSON carries seconds.
     */
    public long lastLikeDate;
    /**
     * Maps social network type to account id; only non-empty ids are kept.
     */
    public Hashtable<String, String> snsList = new Hashtable<String, String>();
    public String gameUserId;
    public int passwordSet;
    public int snsCount;
    /**
     * True unless the preference for this userId was saved as 2.
     */
    public boolean receiveNewStatus = true;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, which returns a shallow copy: the clone shares the same snsList
        // table, so changes to one profile's social links show in the other.
        return copy();
    }

    public UserProfile() {
        gender = 0;
    }

    public static final UserProfile fromJson(JSONObject json) {
        UserProfile model = new UserProfile();
        model.parseJson(json);
        // With no application context, the preference is not read and receiveNewStatus stays true.
        model.loadNewStatus(AppContext.getContext());
        return model;
    }

    void parseJson(JSONObject json) {
        if (json != null) {
            userId = json.optString("user_id");
            nickname = json.optString("nickname");
            username = json.optString("username");
            int genderV = json.optInt("gender");
            // values of 3 and above are treated as unset
            if (genderV >= 3)
                genderV = 0;
            gender = genderV;
            email = json.optString("email");
            headUrl = json.optString("head_url");
            city = json.optString("city");
            replyCount = json.optInt("reply_count");
            topicCount = json.optInt("topic_count");
            topicFollowCount = json.optInt("topic_follow_count");
            beLikedCount = json.optInt("be_liked_count");
            lastLikeDate = json.optLong("last_like_date") * 1000;
            token = json.optString("user_token");
            passwordSet = json.optInt("password");
            gameUserId = json.optString("login_user_id");
            // Cleared before the refill so links from an earlier parse don't survive; a missing or
            // empty "sns_list" leaves it empty.
            snsList.clear();

            snsType = json.optString("sns_type");
            JSONObject sns_list = json.optJSONObject("sns_list");
            if (sns_list != null && sns_list.length() > 0) {
                Iterator<String> it = sns_list.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = sns_list.optString(key);
                    // Values are read as strings, so a numeric id is stored as its text.
                    if (!TextUtils.isEmpty(value)) {
                        snsList.put(key, value);
                    }
                }
            }

            // Counts only the entries kept, so a link with an empty id is not counted.
            this.snsCount = this.snsList.size();
        }
    }

    public String getSnsId(String type) {
        return snsList.get(type);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("user_token", token);
            json.put("user_id", userId);
            json.put("nickname", nickname);
            json.put("username", username);
            json.put("gender", gender);
            json.put("email", email);
            json.put("head_url", headUrl);
            json.put("city", city);
            json.put("reply_count", replyCount);
            json.put("topic_count", topicCount);
            json.put("topic_follow_count", topicFollowCount);
            json.put("be_liked_count", beLikedCount);
            json.put("password", passwordSet);
            // Back to seconds, e.g. 1700000000000 ms is written as 1700000000.
            json.put("last_like_date", (int) (lastLikeDate / 1000));
            json.put("login_user_id", gameUserId);

            // Null string fields are dropped by JSONObject.put, while sns_list is always written,
            // even when empty.
            JSONObject jsnsList = new JSONObject();
            Enumeration<String> keys = snsList.keys();
            while (keys.hasMoreElements()) {
                String ptype = keys.nextElement();
                String pid = snsList.get(ptype);
                jsnsList.put(ptype, pid);
            }
            json.put("sns_list", jsnsList);
            json.put("sns_type", snsType);
        } catch (JSONException e) {
            KTLog.e("UserModel", "toJson failed", e);
        }
        return json;
    }

    public ArrayList<String> getSnsTypes() {
        // Returns a new list, so callers may change it without touching snsList; its order follows
        // the table's iteration order.
        Set<String> snses = snsList.keySet();
        ArrayList<String> ret = new ArrayList<String>();
        if (snses != null) {
            for (String sns : snses) {
                ret.add(sns);
            }
        }
        return ret;
    }

    public String getGenderLabel(Context ctx) {
        int res;
        if (gender == 1) {
            res = StringRes.gender_male;
        } else if (gender == 2) {
            res = StringRes.gender_female;
        } else {
            // Covers 0 and any other value, including negatives, which parseJson does not reset.
            res = StringRes.gender_unknown;
        }
        return ctx.getString(res);
    }

    @Override
    public String getIdentity() {
        return userId;
    }

    public UserProfile copy() {
        UserProfile c = null;
        try {
            c = (UserProfile) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return c;
    }

    public KTUser toKTUser() {
        KTUser user = new KTUser();
        user.setCity(this.city);
        user.setGender(this.gender);
        user.setHeaderUrl(this.headUrl);
        user.setNickname(this.nickname);
        user.setUserId(this.userId);
        user.setGameUserId(this.gameUserId);
        return user;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    public void loadNewStatus(Context context) {
        if (context != null) {
            SharedPreferences pref = PrefsUtil.getPreferences(context);
            // The key embeds userId, e.g. "receive_new_status42"; a null userId gives
            // "receive_new_statusnull".
            String key = "receive_new_status" + userId;
            // A stored 2 means off; 1 or a missing value (0) means on.
            this.receiveNewStatus = pref.getInt(key, 0) == 2 ? false : true;
        }
    }

    public void saveNewStatus(Context context) {
        if (context != null) {
            // Uses the same userId-based key that loadNewStatus reads, so userId must be set
            // before saving.
            String key = "receive_new_status" + userId;
            SharedPreferences.Editor e = PrefsUtil.getEditor(context);
            e.putInt(key, this.receiveNewStatus ? 1 : 2);
            PrefsUtil.commit(e);
        }
    }
}
