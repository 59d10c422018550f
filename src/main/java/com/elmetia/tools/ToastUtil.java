package com.elmetia.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.elmetia.core.AppContext;

/**
 * A short toast over the SDK's context, shown on the main thread from any thread.
 */
public class ToastUtil {

	public static void show(int resId) {
		show(AppContext.getContext().getString(resId));
	}

	public static void show(final String text) {
		final Context context = AppContext.getContext();
		// A toast needs a Looper thread. Calls from other threads are posted to the main one, so
		// show returns before the toast appears.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
