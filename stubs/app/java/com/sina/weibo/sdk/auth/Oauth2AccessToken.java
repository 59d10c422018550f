package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Sina Weibo SDK (outside code, not served by Maven Central): an access token of
 * a Weibo user, read from the token JSON of oauth2/access_token or from an authorization's bundle;
 * expires_in (seconds from now) becomes the expiry time in milliseconds.
 */
public class Oauth2AccessToken {
	private String uid = "";
	private String token = "";
	private String refreshToken = "";
	private long expiresTime;

	public Oauth2AccessToken() {
	}

	/** Null when the text is no JSON object. */
	public static Oauth2AccessToken parseAccessToken(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject o = new JSONObject(json);
			return of(o.optString("uid"), o.optString("access_token"), o.optString("expires_in"), o.optString("refresh_token"));
		} catch (JSONException e) {
			return null;
		}
	}

	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		if (values == null) {
			return null;
		}
		return of(values.getString("uid"), values.getString("access_token"), values.getString("expires_in"),
				values.getString("refresh_token"));
	}

	private static Oauth2AccessToken of(String uid, String token, String expiresIn, String refreshToken) {
		Oauth2AccessToken t = new Oauth2AccessToken();
		t.setUid(uid);
		t.setToken(token);
		t.refreshToken = refreshToken == null ? "" : refreshToken;
		if (!TextUtils.isEmpty(expiresIn) && TextUtils.isDigitsOnly(expiresIn)) {
			t.setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
		}
		return t;
	}

	/** A token that is set and not yet expired. */
	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid == null ? "" : uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token == null ? "" : token;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
