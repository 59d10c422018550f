package com.elmetia.callback;

/**
 * Told by a tab page when its content changed.
 */
public interface TabCallback {
	/**
	 * Has no arguments, so the receiver works out what changed itself.
	 */
	void onCallback();
}
