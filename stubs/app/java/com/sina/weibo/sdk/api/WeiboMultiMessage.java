package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Sina Weibo SDK (outside code, not served by Maven Central): a message to share,
 * text and image.
 */
public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
}
