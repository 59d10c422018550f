package com.elmetia.open;

import android.app.Activity;

import com.elmetia.analytics.Analytics;
import com.elmetia.core.AppContext;
import com.elmetia.core.CoreContext;
import com.elmetia.core.CoreManager;
import com.elmetia.core.SessionManager;
import com.elmetia.model.BaseInfo;

/**
 * Starts the SDK in the game: the game's activity calls startWithAppKey once, and onPause and
 * onResume from its own.
 */
public class ElmeTia {

    /**
     * Binds the SDK to the activity, with the game's app key and secret, puts the floating entry
     * to the community over it, and fetches the base info from the server.
     */
    public static void startWithAppKey(Activity activity, String appKey, String appSecret) {
        AppContext.init(activity, appKey, appSecret);
        CoreContext.init(activity);
        CoreManager.getInstance().setFloatingEntryEnabled(true);
        BaseInfo.enabledFlag = true;
        // Null means no callback for the fetch.
        SessionManager.fetchBaseInfo(activity, null);
    }

    /**
     * Binds the SDK to the resumed activity, and opens the game's analytics session.
     */
    public static void onResume(Activity activity) {
        // Passes back the current key and secret, so only the activity changes.
        AppContext.init(activity, AppContext.getAppKey(), AppContext.getAppSecret());
        CoreContext.init(activity);
        Analytics.startSecondarySession(activity);
    }

    public static void onPause(Activity activity) {
        // Closes the session onResume opened, so call it once for each onResume.
        Analytics.endSession(activity);
    }
}
