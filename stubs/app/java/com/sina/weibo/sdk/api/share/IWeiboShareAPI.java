package com.sina.weibo.sdk.api.share;

import android.content.Intent;

/**
 * Stand-in for the Sina Weibo SDK (outside code, not served by Maven Central): sharing through the
 * Weibo client installed on this phone.
 */
public interface IWeiboShareAPI {

	boolean isWeiboAppInstalled();

	/** Whether the client can take share requests. */
	boolean checkEnvironment(boolean showDownloadDialog);

	boolean registerApp();

	boolean sendRequest(SendMultiMessageToWeiboRequest request);

	/** Hands the client's answer in the intent, if it holds one, to the handler. */
	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
