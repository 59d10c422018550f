package com.elmetia.tools;

import android.content.Context;

import com.lanvotec.util.PrefsUtil;
import com.lanvotec.util.SysUtils;
import com.elmetia.core.AppContext;

import java.util.LinkedHashMap;

public class Tools {

	/**
	 * The SNS type the app locks login to, from the manifest meta-data ELMETIA_LOGIN_CHANNEL; null
	 * when the app sets none, and login is by email.
	 */
	public static String getLoginChannel() {
		return SysUtils.getMetaData(AppContext.getContext(), "ELMETIA_LOGIN_CHANNEL");
	}

	/**
	 * The length of a text as the server counts it: a character outside ASCII (a Chinese
	 * character, for example) counts two.
	 */
	public static int getTextLength(String text) {
		int length = 0;
		// A null text counts 0.
		for (int i = 0; text != null && i < text.length(); i++) {
			// Each UTF-16 unit from 0x80 up counts 2, so "ab中" is 4. A character outside the BMP
			// is two surrogate units and counts 4.
			length += text.charAt(i) < 0x80 ? 1 : 2;
		}
		return length;
	}

	/**
	 * No account is made on the player's behalf (login is by email or SNS, with the player's own
	 * account), so there is no default account.
	 */
	public static Object getDefaultAccount() {
		return null;
	}

	/**
	 * An email is linked at once when the server accepts it (the email editor keeps the server's
	 * answer), so none waits for confirmation.
	 */
	public static String getPendingEmail() {
		return null;
	}

	/**
	 * Keeps the number of open friend requests, as logout does with 0.
	 */
	public static void updateBadgeCount(Context context, int count) {
		// The count is stored as a string, so 3 becomes "3".
		PrefsUtil.putCacheValue(context, "rms_community_datacache_type",
				"rms_community_datacache_name_friendship_request_count", "" + count);
	}

	/**
	 * Puts a request parameter; a null value is left out rather than sent as "null".
	 */
	public static void putParam(LinkedHashMap<String, Object> params, String key, Object value) {
		// A null value also leaves any value already stored under the key in place.
		if (value != null) {
			params.put(key, value);
		}
	}
}
