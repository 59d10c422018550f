package com.lanvotec.plugin.sns;

/**
 * An SNS sign-in: the SNS user id and its token; snsId is the plugin's name.
 */
public class KTSNSAccount {
    /**
     * Every field stays null until set, and loadAccount leaves absent fields null.
     */
    private String userId;
    private String accessToken;
    private String snsId;
    /**
     * Kept as text, so it passes through the JSON in KTSNSUtils unchanged.
     */
    private String tokenExitTime;
    private String refreshToken;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSnsId() {
        return snsId;
    }

    public void setSnsId(String snsId) {
        this.snsId = snsId;
    }

    /**
     * When the token expires, in ms, as text.
     */
    public String getTokenExitTime() {
        return tokenExitTime;
    }

    public void setTokenExitTime(String tokenExitTime) {
        this.tokenExitTime = tokenExitTime;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
