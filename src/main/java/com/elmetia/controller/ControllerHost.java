package com.elmetia.controller;

import android.content.Context;

/**
 * Shows a stack of controllers over the current activity, in the SDK's window (CoreContext). A
 * pushed controller covers the one below it; a presented one lies over it as a dialog, which
 * closeDialog closes together with what was pushed onto it. Every controller is a host too.
 */
public class ControllerHost {

	public void pushController(Context context, BaseController controller) {
		// Pushed: the controller below is hidden while this one is on top.
		controller.show(context, false);
	}

	public void presentController(Context context, BaseController controller) {
		// Presented: the controller below stays visible under this one.
		controller.show(context, true);
	}
}
