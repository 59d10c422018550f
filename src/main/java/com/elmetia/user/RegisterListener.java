package com.elmetia.user;

/**
 * Hears how a registration or a profile fill went.
 */
public interface RegisterListener {
    void onResult(boolean success, int errorCode, Object data);
}
