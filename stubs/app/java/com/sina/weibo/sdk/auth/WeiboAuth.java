package com.sina.weibo.sdk.auth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Sina Weibo SDK (outside code, not served by Maven Central): authorization of an
 * app by the Weibo account signed in on this phone. Weibo's authorization page is a dialog here
 * ("授权" or "取消"); on "授权" it asks oauth2/authorize (AsyncWeiboRunner, which answers locally)
 * for a code (type 0) or a token (type 1), and the listener hears the answer on the main thread.
 */
public class WeiboAuth {
	private static final String AUTHORIZE_URL = "https://open.weibo.cn/oauth2/authorize";

	private final Context context;
	private final String appKey;
	private final String redirectUrl;
	private final String scope;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		this.context = context;
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}

	public void authorize(final WeiboAuthListener listener, final int type) {
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			public void run() {
				CharSequence app = context.getApplicationInfo().loadLabel(context.getPackageManager());
				new AlertDialog.Builder(context).setTitle("新浪微博授权")
						.setMessage("「" + app + "」申请使用你的新浪微博账号登录，并获得你的昵称、头像和互粉好友。")
						.setPositiveButton("授权", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								request(type == 0 ? "code" : "token", listener, main);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								listener.onCancel();
							}
						}).show();
			}
		});
	}

	private void request(String responseType, final WeiboAuthListener listener, final Handler main) {
		WeiboParameters params = new WeiboParameters();
		params.add("client_id", appKey);
		params.add("redirect_uri", redirectUrl);
		params.add("scope", scope);
		params.add("response_type", responseType);
		AsyncWeiboRunner.request(AUTHORIZE_URL, params, "POST", new RequestListener() {
			public void onComplete(final String response) {
				main.post(new Runnable() {
					public void run() {
						Bundle values = new Bundle();
						try {
							JSONObject o = new JSONObject(response);
							for (Iterator<String> keys = o.keys(); keys.hasNext();) {
								String key = keys.next();
								values.putString(key, o.getString(key));
							}
						} catch (JSONException e) {
							listener.onWeiboException(new WeiboException(response));
							return;
						}
						listener.onComplete(values);
					}
				});
			}

			public void onComplete4binary(ByteArrayOutputStream responseOS) {
			}

			public void onIOException(IOException e) {
				onError(new WeiboException(e.getMessage()));
			}

			public void onError(final WeiboException e) {
				main.post(new Runnable() {
					public void run() {
						listener.onWeiboException(e);
					}
				});
			}
		});
	}
}
