package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Sina Weibo SDK (outside code, not served by Maven Central): what hears the
 * Weibo client's answers.
 */
public interface IWeiboHandler {

	interface Response {
		void onResponse(BaseResponse baseResp);
	}
}
