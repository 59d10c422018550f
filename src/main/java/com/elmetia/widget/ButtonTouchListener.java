package com.elmetia.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for a button: the view dims to half alpha while pressed. Returning false lets
 * clicks still reach the view.
 */
public class ButtonTouchListener implements View.OnTouchListener {

	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			v.setAlpha(0.5f);
		} else if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_OUTSIDE
				|| action == MotionEvent.ACTION_CANCEL) {
			// Every way a touch ends restores full alpha. A missed one would leave the button
			// dimmed.
			v.setAlpha(1f);
		}
		return false;
	}
}
