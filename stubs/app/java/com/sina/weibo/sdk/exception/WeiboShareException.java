package com.sina.weibo.sdk.exception;

/**
 * Stand-in for the Sina Weibo SDK (outside code, not served by Maven Central): sharing cannot run
 * in this environment.
 */
public class WeiboShareException extends WeiboException {

	public WeiboShareException(String message) {
		super(message);
	}
}
