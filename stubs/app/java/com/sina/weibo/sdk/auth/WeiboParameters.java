package com.sina.weibo.sdk.auth;

import java.util.LinkedHashMap;

/**
 * Stand-in for the Sina Weibo SDK (outside code, not served by Maven Central): the parameters of a
 * request, in the order they are added.
 */
public class WeiboParameters {
	private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

	public void add(String key, String value) {
		values.put(key, value);
	}

	/** The value added under key, or null. */
	public String getValue(String key) {
		return values.get(key);
	}
}
