package com.elmetia.sns;

/**
 * Hears the user's id on an SNS and the token the SNS granted; a null token means it failed.
 */
public interface SnsAuthListener {
    /**
     * Branch on the token, not on snsUid, to tell a grant from a failure.
     */
    void onAuthorized(String snsUid, String token);
}
