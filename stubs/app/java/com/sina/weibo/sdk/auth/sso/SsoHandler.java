package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Sina Weibo SDK (outside code, not served by Maven Central): sign-in through the
 * Weibo client installed on this phone. The client asks its signed-in account to allow the app
 * (WeiboAuth's dialog, for a token) and hands its result back as the activity result that
 * authorizeCallBack reads: RESULT_OK with the token's values, or with "error"; RESULT_CANCELED.
 */
public class SsoHandler {
	private static final int REQUEST_CODE = 32973;

	private final WeiboAuth weiboAuth;
	private WeiboAuthListener listener;

	/**
	 * The activity is ignored in this stub, whereas the Weibo SDK starts the Weibo client from it
	 * for a result.
	 */
	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
		this.weiboAuth = weiboAuth;
	}

	public void authorize(WeiboAuthListener listener) {
		this.listener = listener;
		weiboAuth.authorize(new WeiboAuthListener() {
			public void onComplete(Bundle values) {
				authorizeCallBack(REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtras(values));
			}

			public void onWeiboException(WeiboException e) {
				authorizeCallBack(REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("error", e.getMessage()));
			}

			public void onCancel() {
				authorizeCallBack(REQUEST_CODE, Activity.RESULT_CANCELED, null);
			}
		}, 1);
	}

	/** Takes the client's result; other requests' results are left alone. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || listener == null) {
			return;
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onCancel();
		} else if (data == null || data.hasExtra("error")) {
			listener.onWeiboException(new WeiboException(data == null ? "no result" : data.getStringExtra("error")));
		} else {
			listener.onComplete(data.getExtras());
		}
	}
}
