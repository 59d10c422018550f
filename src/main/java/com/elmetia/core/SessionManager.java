package com.elmetia.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanvotec.notification.Notification;
import com.lanvotec.notification.NotificationCenter;
import com.lanvotec.util.PrefsUtil;
import com.lanvotec.util.SysUtils;
import com.elmetia.api.GameApi;
import com.elmetia.login.LoginInfo;
import com.elmetia.login.LoginManager;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.UserProfile;
import com.elmetia.request.ResponseListener;
import com.elmetia.request.ResponseObject;
import com.elmetia.user.UserManager;

/**
 * The SDK's session: the app key, this device and the channel it was installed from, the server's
 * base info, and the login in progress or done. Observers of
 * "elmetia.notification.account.loginstatuschanged" hear when a user has logged in or out.
 */
public class SessionManager {
    private static final String KEY_LAST_USER_NAME = "kt_last_user_name";
    private static SessionManager instance;

    /**
     * 2 frames the pages for a landscape screen turned the other way.
     */
    public static int layoutMode;
    /**
     * These three are set by fetchBaseInfo and stay null until it runs.
     */
    public static String appKey;
    public static String deviceId;
    public static String channelId;

    private String loginType;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * Starts the session: it takes the app key, this device's id and the channel (manifest
     * meta-data ELMETIA_CHANNEL_ID), lets the user manager hear logins, and reads the base info,
     * first as stored and then from the server, which stores it again.
     */
    public static void fetchBaseInfo(final Context context, final ResponseListener listener) {
        appKey = AppContext.getAppKey();
        deviceId = SysUtils.generateDeviceId(context);
        channelId = SysUtils.getMetaData(context, "ELMETIA_CHANNEL_ID");
        // Registered before any login can be posted here, so the user manager hears the first one.
        NotificationCenter.addObserver(UserManager.getInstance(), "elmetia.notification.account.login");
        // The stored info serves while the request is out. Only a successful reply replaces and
        // stores it, and the listener hears every reply, success or not.
        BaseInfo.loadBaseInfo(context);
        GameApi.getInstance().getBaseInfo(appKey, SysUtils.getVersionName(context), channelId, new ResponseListener() {
            @Override
            public void onResponse(ResponseObject response) {
                if (response.isSuccess()) {
                    BaseInfo.parseBaseInfo((String) response.getData());
                    BaseInfo.saveBaseInfo(context);
                }
                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        });
    }

    /**
     * After a login: keeps the user that logged in, and tells the observers.
     */
    public static void onLoginSuccess(Context context) {
        // With no user, no login is posted, but the status change still is. The login is posted
        // before the status change, and CoreContext's observer relies on that order to rebuild the
        // tab page once.
        UserProfile user = LoginManager.getCurrentUser();
        if (user != null) {
            LoginManager.saveLoginUser(context, user);
            Notification login = new Notification("elmetia.notification.account.login");
            login.payload = user;
            NotificationCenter.postNotification(login);
        }
        getInstance().refresh();
    }

    /**
     * The avatar a new SNS account brings, shown until its own has been loaded.
     */
    public static void setDefaultHead(Bitmap bitmap) {
        AvatarHolder.getInstance().setAvatar(bitmap);
    }

    /**
     * Tells the observers whether a user is logged in now.
     */
    public void refresh() {
        NotificationCenter.postNotification(new Notification("elmetia.notification.account.loginstatuschanged"));
    }

    /**
     * "type_email" or "type_sns", for the login that is starting.
     */
    public void setLoginType(String type) {
        loginType = type;
    }

    /**
     * Remembers the name the user logged in with, which the login screens fill in next time.
     */
    public void setLoginName(String name) {
        // Each call commits at once; a null name removes the stored one.
        PrefsUtil.commit(PrefsUtil.getEditor(AppContext.getContext()).putString(KEY_LAST_USER_NAME, name));
    }

    public String getLastUserName() {
        return PrefsUtil.getPreferences(AppContext.getContext()).getString(KEY_LAST_USER_NAME, null);
    }

    /**
     * Keeps the login just done, "email", "gameUser" or an SNS's type, so that it can be offered
     * again.
     */
    public void onLogin(UserProfile user, String type) {
        // The name comes from preferences, so setLoginName must run first for this login's name to
        // be kept.
        LoginInfo.save(AppContext.getContext(), type, getLastUserName(), user == null ? null : user.gameUserId);
    }

    public boolean isLoggedIn() {
        return LoginManager.isLoggedIn();
    }

    /**
     * After a logout: forgets the login in progress, and tells the observers.
     */
    public void clearSession() {
        // The observers hear of the change only after the login type is cleared.
        loginType = null;
        refresh();
    }
}
