package com.elmetia.login;

import android.content.Context;

import com.elmetia.open.KTAccountManager;

/**
 * How a login screen behaves, and who hears that the user has logged in.
 */
public class LoginSettings {
    /**
     * 1 offers a fresh login even when a saved login exists.
     */
    public int loginMode;
    public int theme;
    public boolean useTitleBar;
    /**
     * The screen cannot be left without logging in.
     */
    public boolean forceLogin;
    /**
     * The screen is shown because the user's token has expired.
     */
    public boolean tokenExpired;
    /**
     * Called when the user has logged in. KTAccountManager sets it to close the login screen.
     */
    public LoginCallback loginCallback;
    /**
     * Hears the login result, and may be null.
     */
    public KTAccountManager.KTLoginListener loginListener;

    public interface LoginCallback {
        void onLogin(Context context);
    }
}
