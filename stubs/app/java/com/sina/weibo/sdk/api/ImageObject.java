package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Sina Weibo SDK (outside code, not served by Maven Central): the image of a
 * message to share, by local path.
 */
public class ImageObject {
	public String imagePath;
}
