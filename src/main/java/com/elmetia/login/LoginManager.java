package com.elmetia.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.lanvotec.plugin.sns.KTSNSAccount;
import com.lanvotec.util.KTLog;
import com.lanvotec.util.PrefsUtil;
import com.elmetia.api.GameApi;
import com.elmetia.core.AppContext;
import com.elmetia.core.SessionManager;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.UserProfile;
import com.elmetia.open.KTAccountManager;
import com.elmetia.open.KTError;
import com.elmetia.request.ResponseListener;
import com.elmetia.request.ResponseObject;
import com.elmetia.res.R;
import com.elmetia.user.UserManager;

import org.json.JSONObject;

/**
 * The logged-in user, kept in the SDK's preferences so that a login outlives the process, and
 * the logins that repeat a saved one.
 */
public class LoginManager {
    private static final String KEY_USER = "kt_login_user";
    /**
     * Cached copy of the saved user; loaded tells whether preferences have been read.
     */
    private static UserProfile user;
    private static boolean loaded;

    /**
     * The logged-in user, or null.
     */
    public static synchronized UserProfile getCurrentUser() {
        // Preferences are read once, on first use; without a context the next call tries again.
        if (!loaded && AppContext.getContext() != null) {
            // Set before parsing, so a saved user that fails to parse is not read again and stays
            // null.
            loaded = true;
            String json = PrefsUtil.getPreferences(AppContext.getContext()).getString(KEY_USER, null);
            if (json != null) {
                try {
                    user = UserProfile.fromJson(new JSONObject(json));
                } catch (Exception e) {
                    KTLog.e("KTLoginManager", "bad saved user", e);
                }
            }
        }
        return user;
    }

    /**
     * May read preferences on the first call.
     */
    public static boolean isLoggedIn() {
        return getCurrentUser() != null;
    }

    /**
     * Makes the user the logged-in one and keeps it; null logs out.
     */
    public static synchronized void setUser(UserProfile u) {
        user = u;
        // Marks loaded so a later getCurrentUser does not read the older saved value over this
        // one.
        loaded = true;
        Context context = AppContext.getContext();
        // Without a context the user is set in memory only.
        if (context != null) {
            SharedPreferences.Editor editor = PrefsUtil.getEditor(context);
            if (u == null) {
                editor.remove(KEY_USER);
            } else {
                editor.putString(KEY_USER, u.toJson().toString());
            }
            PrefsUtil.commit(editor);
        }
    }

    /**
     * Keeps the user with its setting of receiving news.
     */
    public static void saveLoginUser(Context context, UserProfile u) {
        // The news setting is saved before the user.
        u.saveNewStatus(context);
        setUser(u);
    }

    /**
     * Whether a login is saved that the login screen can offer again.
     */
    public static boolean hasSavedLogin() {
        // Reads preferences on each call; an SNS login whose account was cleared counts as none.
        return LoginInfo.load(AppContext.getContext()) != null;
    }

    /**
     * Whether the saved login is a login as a game user, whose account has no name or password.
     */
    public static boolean isQuickLogin() {
        LoginInfo info = LoginInfo.load(AppContext.getContext());
        return info != null && info.type == 4;
    }

    /**
     * The nickname of the logged-in user, or null.
     */
    public static String getSavedNickname() {
        UserProfile u = getCurrentUser();
        return u == null ? null : u.nickname;
    }

    /**
     * Logs in again with a saved SNS account.
     */
    public static void login(final KTSNSAccount account, final KTAccountManager.KTLoginListener listener) {
        GameApi.getInstance().loginBySns("" + BaseInfo.gameId, account.getSnsId(), account.getUserId(),
                new ResponseListener() {
                    @Override
                    public void onResponse(ResponseObject response) {
                        // The SNS id is passed as the login type.
                        UserProfile u = onLoginResponse(response, account.getSnsId());
                        if (listener != null) {
                            // Exactly one of the user and the error is non-null.
                            listener.onLoginResult(u != null, u == null ? null : u.toKTUser(),
                                    u == null ? new KTError(response.getErrorCode(), response.getMessage()) : null);
                        }
                    }
                });
    }

    /**
     * Logs in again as a saved game user.
     */
    public static void loginGameUser(final String gameUserId, final KTAccountManager.KTGameUserLoginListener listener) {
        GameApi.getInstance().loginAsGameUser(gameUserId, new ResponseListener() {
            @Override
            public void onResponse(ResponseObject response) {
                // The same login type that LoginInfo.save stores as type 4.
                UserProfile u = onLoginResponse(response, "gameUser");
                if (listener != null) {
                    listener.onLoginResult(u != null, gameUserId, u == null ? null : u.toKTUser(),
                            u == null ? new KTError(response.getErrorCode(), response.getMessage()) : null);
                }
            }
        });
    }

    /**
     * On failure returns null and leaves the current user as it was; on success UserManager and
     * SessionManager get the user before any listener runs.
     */
    private static UserProfile onLoginResponse(ResponseObject response, String loginType) {
        if (!response.isSuccess()) {
            return null;
        }
        UserProfile u = (UserProfile) response.getData();
        UserManager.getInstance().setCurUser(u);
        SessionManager.onLoginSuccess(AppContext.getContext());
        SessionManager.getInstance().onLogin(u, loginType);
        return u;
    }

    /**
     * Gives a view of the login screens the dark look of theme 1; kind 0 is an input field, 1 a
     * button, 2 a text and 3 a link. Other themes keep the layout's look.
     */
    public static void applySkin(Context context, View view, int theme, int kind) {
        // Nothing changes for a null view or any theme but 1.
        if (view == null || theme != 1) {
            return;
        }
        int textColor;
        switch (kind) {
        case 0:
            view.setBackgroundResource(R.drawable.darkFieldBackground);
            textColor = R.ColorRes.darkFieldText;
            break;
        case 1:
            view.setBackgroundResource(R.drawable.darkButtonBackground);
            textColor = R.ColorRes.darkButtonText;
            break;
        // Text kinds keep their background.
        case 2:
            textColor = R.ColorRes.darkLabelText;
            break;
        // Any kind other than 0 to 2 is styled as a link.
        default:
            textColor = R.ColorRes.darkLinkText;
            break;
        }
        // Only TextViews, which include buttons and input fields, get the text color; other views
        // get just the background.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(context.getResources().getColor(textColor));
        }
    }
}
