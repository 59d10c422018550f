/*
 * Holds one user's profile on an SNS as plain fields with getters and setters and no checks, so
 * strings start as null and gender starts at 0 until set.
 */
package com.lanvotec.plugin.sns;

/**
 * A user's profile on an SNS. Gender: 1 male, 2 female, 0 unknown.
 */
public class KTSNSUser {
    private String userId;
    private String snsType;
    private String nickname;
    private String screenName;
    /**
     * The two avatar URLs are set independently; nothing here falls back from one to the other.
     */
    private String avatarUrl;
    private String largeAvatarUrl;
    private String city;
    private String introduction;
    /**
     * Left unset, gender stays 0, which the class comment reads as unknown; setGender accepts any
     * int.
     */
    private int gender;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSnsType() {
        return snsType;
    }

    public void setSnsType(String snsType) {
        this.snsType = snsType;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setLargeAvatarUrl(String largeAvatarUrl) {
        this.largeAvatarUrl = largeAvatarUrl;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
