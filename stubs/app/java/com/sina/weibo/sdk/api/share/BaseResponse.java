package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Sina Weibo SDK (outside code, not served by Maven Central): the Weibo client's
 * answer to a share request; errCode 0 shared, 1 cancelled, 2 failed (errMsg says why).
 */
public class BaseResponse {
	public int errCode;
	public String errMsg;
}
