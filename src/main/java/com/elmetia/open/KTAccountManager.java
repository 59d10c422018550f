package com.elmetia.open;

import android.app.Activity;
import android.content.Context;

import com.elmetia.controller.ControllerHost;
import com.elmetia.controller.LoginController;
import com.elmetia.core.CoreContext;
import com.elmetia.login.LoginSettings;
import com.elmetia.model.UserProfile;
import com.elmetia.user.UserManager;

/**
 * The game's account: whether a user is logged in, who, and the login screen.
 */
public class KTAccountManager {

    public interface KTLoginListener {
        void onLoginResult(boolean isSuccess, KTUser user, KTError error);
    }

    public interface KTGameUserLoginListener {
        void onLoginResult(boolean isSuccess, String ktGameUserId, KTUser user, KTError error);
    }

    /**
     * This is true whenever UserManager holds a current user. It does not check whether that
     * user's token is still valid.
     */
    public static boolean isLoggedIn() {
        return UserManager.getInstance().getCurUser() != null;
    }

    /**
     * The logged-in user, or null.
     */
    public static KTUser currentAccount() {
        UserProfile user = UserManager.getInstance().getCurUser();
        return user == null ? null : user.toKTUser();
    }

    /**
     * Presents the login screen over the SDK's activity; it closes when the user has logged in,
     * and the listener hears the result. A closeable screen has a title bar whose back button
     * closes it, which the listener hears as a failure (10101, cancelled). May be called off the
     * UI thread.
     */
    public static void showLoginView(final boolean closeable, final KTLoginListener listener) {
        // A null activity throws here, before anything is shown.
        final Activity activity = CoreContext.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginSettings settings = new LoginSettings();
                settings.useTitleBar = closeable;
                settings.loginListener = listener;
                // onRelease runs when the screen closes. If nobody is logged in by then, the user
                // left without logging in, which the listener hears as 10101.
                final LoginController controller = new LoginController(activity, settings) {
                    @Override
                    protected void onRelease(Context context) {
                        super.onRelease(context);
                        // listener may be null, so the cancel report is skipped for it.
                        if (!isLoggedIn() && listener != null) {
                            listener.onLoginResult(false, null, new KTError(10101, "login cancelled"));
                        }
                    }
                };
                // This is set only after the controller exists, because the callback needs that
                // controller to close the screen.
                settings.loginCallback = new LoginSettings.LoginCallback() {
                    @Override
                    public void onLogin(Context context) {
                        controller.closeDialog(context);
                    }
                };
                new ControllerHost().presentController(activity, controller);
            }
        });
    }
}
