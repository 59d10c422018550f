package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Sina Weibo SDK (outside code, not served by Maven Central): the text of a
 * message to share.
 */
public class TextObject {
	public String text;
}
