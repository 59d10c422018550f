package com.elmetia.network;

import android.os.Message;

/**
 * Work handed to the UI thread through MessageDispatcher.
 */
public interface MessageHandler {

	/**
	 * Runs on the UI thread, and msg.obj is this handler.
	 */
	public void onMessage(Message msg);

}
