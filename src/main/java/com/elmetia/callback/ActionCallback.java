package com.elmetia.callback;

/**
 * Told when something was done on a page, so the page that opened it can refresh.
 */
public interface ActionCallback {
	/**
	 * Has no arguments, so the receiver reloads whatever it shows.
	 */
	void onAction();
}
