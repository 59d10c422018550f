package com.elmetia.friend;

import static com.elmetia.Answers.call;
import static com.elmetia.Answers.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmetia.api.GameApi;
import com.elmetia.core.CoreContext;
import com.elmetia.core.SessionManager;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.UserProfile;
import com.elmetia.open.ElmeTia;
import com.elmetia.user.UserManager;


import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.SdkServer;

/**
 * The game's activity with the SDK started on it against the server stand-in and "me" logged in,
 * as the leaderboard screen leaves it; and the steps the window, profile and settings tests share.
 */
class CommunityFixture {
    final SdkServer server;
    final Activity activity;
    final GameApi api = GameApi.getInstance();
    final String game;
    final UserProfile me;

    /** email: the address "me" has linked, or null. */
    CommunityFixture(String email) throws Exception {
        server = new SdkServer().start();
        System.setProperty("elmetia.server.url", server.getBaseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ElmeTia.startWithAppKey(activity, "key", "secret");
        call(l -> SessionManager.fetchBaseInfo(activity, l));
        game = "" + BaseInfo.gameId;
        me = user("me");
        if (email != null) {
            me.email = email;
            call(l -> api.updateProfileAvatar(game, me, null, null, l));
        }
        // The window then opens logged in as "me".
        UserManager.getInstance().setCurUser(me);
    }

    void stop() {
        // The window is dismissed before its server goes away.
        CoreContext.dismiss();
        server.stop();
        System.clearProperty("elmetia.server.url");
    }

    UserProfile user(String name) {
        // The registration answer is unused. The login answer carries the token the tests need.
        call(l -> api.registerAccount(game, name, "pw1234", l));
        return (UserProfile) call(l -> api.loginWithPassword(name, "pw1234", game, l)).getData();
    }

    /** The floating entry over the activity. */
    View entry() {
        return find(activity.getWindow().getDecorView(), "社区");
    }

    /** Taps the floating entry and waits until the profile tab shows "me". */
    UserProfilePage openWindow() {
        entry().performClick();
        // "me" is the nickname the profile tab shows once it has loaded.
        waitFor(() -> find(CoreContext.getRootView(), "me") != null);
        return (UserProfilePage) PageManager.getTopPage();
    }

    /** The back key, to the window. */
    void back() {
        // The window is the latest dialog. Back is sent as a down then an up, as a real key press
        // arrives.
        for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
            ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        idle();
    }

    /** The visible view showing the text, or null. */
    static View find(View v, String text) {
        // A hidden view hides its whole subtree, so nothing under it is ever matched.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            // Depth first: the first match in child order wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(BasePage page, int id) {
        page.getPageView().findViewById(id).performClick();
        idle();
    }

    static String text(BasePage page, int id) {
        return ((TextView) page.getPageView().findViewById(id)).getText().toString();
    }

    static void idle() {
        // Runs the main-looper work due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }


}
