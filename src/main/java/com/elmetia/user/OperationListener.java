package com.elmetia.user;

/**
 * Hears how a login or registration went: on failure, the server's error code and message.
 */
public interface OperationListener {
    void onResult(boolean success, int errorCode, String message);
}
