package com.sina.weibo.sdk.net;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.sina.weibo.sdk.auth.WeiboParameters;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Sina Weibo SDK (outside code, not served by Maven Central) and for Weibo's
 * servers behind it: each request is answered here, in memory, never over the network, on a worker
 * thread as the SDK does. It keeps three Weibo accounts (the first is the one signed in on this
 * phone, the other two its mutual followers), and the codes and tokens it has issued. URLs:
 * oauth2/authorize (response_type "code" or "token", for the signed-in account), oauth2/access_token
 * (a code, once, for a token), 2/users/show.json and 2/friendships/friends/bilateral.json (with a
 * valid token). An error is a WeiboException whose message is Weibo's error JSON. Avatars are
 * small PNG files, given as file: URLs.
 */
public class AsyncWeiboRunner {
	private static final long TOKEN_SECONDS = 30L * 24 * 3600;
	/** id, screen_name, gender, location, description, avatar colour */
	private static final String[][] USERS = {
			{ "2011223344", "跳跳小王", "m", "北京 海淀区", "爱玩跳跃游戏", "#E6162D" },
			{ "2022334455", "云朵上的猫", "f", "上海 徐汇区", "", "#FF8200" },
			{ "2033445566", "阿杰", "m", "广东 广州", "周末玩家", "#2D8CF0" } };
	/** code -> uid, client_id, redirect_uri */
	private static final Map<String, String[]> codes = new HashMap<String, String[]>();
	/** token -> uid, expiry (ms) */
	private static final Map<String, String[]> tokens = new HashMap<String, String[]>();
	private static final Map<String, String> avatars = new HashMap<String, String>();

	/**
	 * httpMethod is ignored in this stub, unlike the SDK, which sends the request with that HTTP
	 * method.
	 */
	public static void request(final String url, final WeiboParameters params, String httpMethod,
			final RequestListener listener) {
		new Thread() {
			public void run() {
				String answer;
				try {
					answer = answer(url.substring(url.indexOf("//") + 2), params);
				} catch (WeiboException e) {
					listener.onError(e);
					return;
				} catch (IOException e) {
					listener.onIOException(e);
					return;
				}
				listener.onComplete(answer);
			}
		}.start();
	}

	private static synchronized String answer(String path, WeiboParameters p) throws IOException {
		try {
			if (path.equals("open.weibo.cn/oauth2/authorize")) {
				if (empty(p.getValue("client_id"))) throw error(21323, "invalid_client", path);
				// This stub answers with JSON at once and never asks anyone to sign in. Weibo's
				// authorize page instead shows a login and redirects to redirect_uri.
				if ("code".equals(p.getValue("response_type"))) {
					String code = UUID.randomUUID().toString().replace("-", "");
					codes.put(code, new String[] { USERS[0][0], p.getValue("client_id"), p.getValue("redirect_uri") });
					return new JSONObject().put("code", code).toString();
				}
				return token(USERS[0][0]);
			} else if (path.equals("open.weibo.cn/oauth2/access_token")) {
				String[] code = codes.remove(String.valueOf(p.getValue("code")));
				if (code == null || !code[1].equals(p.getValue("client_id")) || !String.valueOf(code[2]).equals(p.getValue("redirect_uri"))
						|| empty(p.getValue("client_secret"))) {
					throw error(21325, "invalid_grant", path);
				}
				return token(code[0]);
			} else if (path.equals("api.weibo.com/2/users/show.json")) {
				session(p, path);
				return user(find(p.getValue("uid"), path)).toString();
			} else if (path.equals("api.weibo.com/2/friendships/friends/bilateral.json")) {
				session(p, path);
				String[] of = find(p.getValue("uid"), path);
				int count = Integer.parseInt(p.getValue("count")), page = Integer.parseInt(p.getValue("page"));
				JSONArray users = new JSONArray();
				int n = 0;
				for (String[] u : USERS) {
					if (u != of && n++ >= (page - 1) * count && users.length() < count) users.put(user(u));
				}
				return new JSONObject().put("users", users).put("total_number", n).toString();
			}
			throw error(10014, "request api not found", path);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static String token(String uid) throws JSONException {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, new String[] { uid, String.valueOf(System.currentTimeMillis() + TOKEN_SECONDS * 1000) });
		return new JSONObject().put("access_token", token).put("expires_in", TOKEN_SECONDS)
				.put("remind_in", String.valueOf(TOKEN_SECONDS)).put("uid", uid).toString();
	}

	private static void session(WeiboParameters p, String path) throws JSONException {
		String[] t = tokens.get(String.valueOf(p.getValue("access_token")));
		if (t == null) throw error(21332, "invalid_access_token", path);
		if (System.currentTimeMillis() >= Long.parseLong(t[1])) throw error(21327, "expired_token", path);
	}

	private static String[] find(String uid, String path) throws JSONException {
		for (String[] u : USERS) {
			if (u[0].equals(uid)) return u;
		}
		throw error(20003, "User does not exists!", path);
	}

	private static JSONObject user(String[] u) throws JSONException, IOException {
		String avatar = avatars.get(u[0]);
		if (avatar == null) {
			File file = File.createTempFile("weibo_avatar_" + u[0], ".png");
			file.deleteOnExit();
			Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
			b.eraseColor(Color.parseColor(u[5]));
			OutputStream out = new FileOutputStream(file);
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			avatar = file.toURI().toString();
			avatars.put(u[0], avatar);
		}
		return new JSONObject().put("id", Long.parseLong(u[0])).put("idstr", u[0]).put("screen_name", u[1])
				.put("name", u[1]).put("gender", u[2]).put("location", u[3]).put("description", u[4])
				.put("profile_image_url", avatar).put("avatar_large", avatar);
	}

	private static WeiboException error(int code, String error, String path) throws JSONException {
		return new WeiboException(new JSONObject().put("error", error).put("error_code", code)
				.put("request", path.substring(path.indexOf('/'))).toString());
	}

	private static boolean empty(String s) {
		return s == null || s.length() == 0;
	}
}
