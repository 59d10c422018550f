package com.elmetia.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands work from any thread to the UI thread: each registered handler gets one onMessage call
 * there, in the order they were registered.
 */
public class MessageDispatcher {

	private static MessageDispatcher instance;

	/**
	 * Built on the main looper, so handleMessage runs on the UI thread whatever thread registered.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			((MessageHandler) msg.obj).onMessage(msg);
		}
	};

	public static synchronized MessageDispatcher getInstance() {
		if (instance == null) {
			instance = new MessageDispatcher();
		}
		return instance;
	}

	/**
	 * Queues h behind the handlers registered before it, with what 0 and obj h.
	 */
	public void registerHandler(MessageHandler h) {
		handler.sendMessage(handler.obtainMessage(0, h));
	}
}
