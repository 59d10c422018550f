package com.elmetia.core;

import android.graphics.Bitmap;

/**
 * The logged-in user's avatar, once it has been loaded; null until then.
 */
public class AvatarHolder {
    private static AvatarHolder instance;
    private Bitmap avatar;

    /**
     * Synchronized so two threads never make two holders.
     */
    public static synchronized AvatarHolder getInstance() {
        if (instance == null) {
            instance = new AvatarHolder();
        }
        return instance;
    }

    public Bitmap getAvatar() {
        return avatar;
    }

    /**
     * Package-private, so only the core package sets it, as SessionManager.setDefaultHead does.
     */
    void setAvatar(Bitmap avatar) {
        this.avatar = avatar;
    }
}
