package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Sina Weibo SDK (outside code, not served by Maven Central): hears how an
 * authorization ended, on the main thread. The bundle holds "code", or "uid", "access_token",
 * "expires_in" and "refresh_token".
 */
public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onCancel();
}
