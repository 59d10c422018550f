package com.elmetia.core;

/**
 * Whether a user is logged in, as the reply cache tells its listeners.
 */
public class LoginStatus {
    /**
     * Immutable: a listener may keep it, and its value never changes.
     */
    private final boolean loggedIn;

    public LoginStatus(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }
}
