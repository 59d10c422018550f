package com.elmetia.activity;

/**
 * Where GetPhotoActivity hands its result: set callback before starting the activity.
 */
public class PhotoResult {
	/**
	 * Read when the result is delivered; null means the result is dropped.
	 */
	public static PhotoCallback callback;
}
