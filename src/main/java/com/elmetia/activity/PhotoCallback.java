package com.elmetia.activity;

import android.graphics.Bitmap;

/**
 * Hears the image GetPhotoActivity picked: the bitmap and the uri it came from.
 */
public interface PhotoCallback {
	/**
	 * url is the string form of the picked content uri.
	 */
	void onPhotoSelected(Bitmap bitmap, String url);
}
