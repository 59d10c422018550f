/*
 * Stores each account as one JSON string in the SDK's shared preferences, under a fixed prefix
 * plus the caller's key, and reads or removes it with that same key.
 */
package com.lanvotec.plugin.sns;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvotec.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps each SNS sign-in in the preferences, under the plugin's name.
 */
public class KTSNSUtils {

    /**
     * A key of "x" is stored as "kt_sns_account_x"; save, load and clear all go through this, so
     * they always agree on the name.
     */
    private static String prefKey(String key) {
        return "kt_sns_account_" + key;
    }

    public static void saveAccount(Context context, KTSNSAccount account, String key) {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the name, so unset account fields are
            // simply absent from the stored text.
            json.put("user_id", account.getUserId());
            json.put("access_token", account.getAccessToken());
            json.put("sns_id", account.getSnsId());
            json.put("token_exit_time", account.getTokenExitTime());
            json.put("refresh_token", account.getRefreshToken());
        } catch (JSONException e) {
            // never happens with string values
        }
        SharedPreferences.Editor editor = PrefsUtil.getEditor(context);
        // Overwrites any account already saved under the same key; PrefsUtil.commit writes
        // synchronously.
        editor.putString(prefKey(key), json.toString());
        PrefsUtil.commit(editor);
    }

    /**
     * Returns null when no account is saved under key.
     */
    public static KTSNSAccount loadAccount(Context context, String key) {
        String saved = PrefsUtil.getPreferences(context).getString(prefKey(key), null);
        if (saved == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(saved);
            KTSNSAccount account = new KTSNSAccount();
            // optString with a null fallback turns an absent field back into null, so null fields
            // survive a save and load.
            account.setUserId(json.optString("user_id", null));
            account.setAccessToken(json.optString("access_token", null));
            account.setSnsId(json.optString("sns_id", null));
            account.setTokenExitTime(json.optString("token_exit_time", null));
            account.setRefreshToken(json.optString("refresh_token", null));
            return account;
        } catch (JSONException e) {
            // Stored text that is not valid JSON is reported like no saved account.
            return null;
        }
    }

    public static void clearAuthorization(Context context, String key) {
        SharedPreferences.Editor editor = PrefsUtil.getEditor(context);
        editor.remove(prefKey(key));
        PrefsUtil.commit(editor);
    }
}
