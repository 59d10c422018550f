/*
 * A plain holder filled through setters, either from an account or from a leaderboard row. The
 * score is kept as text and the rank as a long, both read back by KTLeaderboardPaginator. City,
 * gender and game user id can be set here but have no getter.
 */
package com.elmetia.open;

/**
 * A user as the SDK hands it to the game: a logged-in account, or a leaderboard row with its rank
 * and score.
 */
public class KTUser {
    private String userId;
    private String nickname;
    private String headerUrl;
    /**
     * Text as the server gives it; KTLeaderboardPaginator defaults the user's own score to "0",
     * not null.
     */
    private String score;
    private long rank;
    private String city;
    private int gender;
    private String gameUserId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public long getRank() {
        return rank;
    }

    public void setRank(long rank) {
        this.rank = rank;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }
}
