package com.elmetia.open;

/**
 * Why a call of the SDK failed: the server's error code and message.
 */
public class KTError {
    /**
     * The server's code, or 10101 when the login screen was closed without logging in.
     */
    public final int code;
    public final String message;

    public KTError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "KTError{code=" + code + ", message=" + message + "}";
    }
}
