package com.sina.weibo.sdk.exception;

/**
 * Stand-in for the Sina Weibo SDK (outside code, not served by Maven Central): a failed Weibo
 * request; for an API error the message is Weibo's error JSON.
 */
public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}
