/*
 * showMenu builds a vertical list of text entries inside a focusable PopupWindow and shows it at
 * the bottom of the anchor's window. show is the gender menu built on it, and ImagePicker uses
 * showMenu for its source menu. Each entry's click closes the popup first and then checks the page
 * before calling the listener. The title and cancel entries never reach the listener.
 */
package com.elmetia.tools;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dralevo.run.activity.R;
import com.elmetia.friend.BasePage;

/**
 * Menus that rise from the bottom of the anchor's window: an optional title, one entry per
 * choice, an optional cancel entry. A choice closes the menu and reaches the listener while the
 * page that opened it is still open; a touch outside just closes it.
 */
public class PopupMenuHelper {

	public interface OnItemSelectedListener {
		void onItemSelected(int action, String name);
	}

	/**
	 * The gender menu: male (action 1), female (2), not set (0).
	 */
	public static void show(Activity activity, View anchor, BasePage page, boolean showTitle, boolean showCancel,
			OnItemSelectedListener listener) {
		String title = showTitle ? activity.getString(R.string.s_kt_change_gender) : null;
		String[] names = { activity.getString(R.string.s_kt_male), activity.getString(R.string.s_kt_female),
				activity.getString(R.string.s_kt_no_setting) };
		// Actions pair with names by index: male→1, female→2, not set→0.
		showMenu(activity, anchor, page, title, new int[] { 1, 2, 0 }, names, showCancel, listener);
	}

	static void showMenu(Activity activity, View anchor, final BasePage page, String title, final int[] actions,
			final String[] names, boolean showCancel, final OnItemSelectedListener listener) {
		LinearLayout menu = new LinearLayout(activity);
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setBackgroundColor(Color.WHITE);
		// The true argument makes the popup focusable. The transparent background drawable
		// together with setOutsideTouchable lets a touch outside dismiss it.
		final PopupWindow popup = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
		if (title != null) {
			// The title entry is gray and has no click listener, so tapping it does nothing.
			addEntry(menu, title).setTextColor(Color.GRAY);
		}
		// Names are read at the same index as actions, so names must have at least as many entries
		// as actions.
		for (int i = 0; i < actions.length; i++) {
			final int at = i;
			addEntry(menu, names[i]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Dismissing first closes the menu even when the page has since closed, in
					// which case the choice is dropped.
					popup.dismiss();
					if (!page.isClosed()) {
						listener.onItemSelected(actions[at], names[at]);
					}
				}
			});
		}
		if (showCancel) {
			addEntry(menu, activity.getString(R.string.s_kt_cancel)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					popup.dismiss();
				}
			});
		}
		popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	private static TextView addEntry(LinearLayout menu, String text) {
		TextView entry = new TextView(menu.getContext());
		entry.setText(text);
		entry.setTextColor(Color.BLACK);
		entry.setGravity(Gravity.CENTER);
		// 14 dp in pixels, truncated: at density 1.5 this is 21, at 2.0 it is 28.
		int pad = (int) (14 * menu.getResources().getDisplayMetrics().density);
		entry.setPadding(pad, pad, pad, pad);
		menu.addView(entry, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return entry;
	}
}
