package com.elmetia.core;

/**
 * The SDK's state over the game: whether the floating entry to the community may show, and
 * whether a user is logged in.
 */
public class CoreManager {
    private static CoreManager instance;
    private boolean floatingEntryEnabled = true;
    private boolean loggedIn;

    public static synchronized CoreManager getInstance() {
        if (instance == null) {
            instance = new CoreManager();
        }
        return instance;
    }

    public void setFloatingEntryEnabled(boolean enabled) {
        floatingEntryEnabled = enabled;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void onLogin() {
        setLoggedIn(true);
    }

    public void onLogout() {
        setLoggedIn(false);
    }
}
