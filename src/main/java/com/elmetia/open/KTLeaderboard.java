/*
 * Both calls go through GameApi with the game id from BaseInfo as text, and each answer becomes
 * one listener call. The success flag comes from the server, the board id and score are echoed
 * back as passed in, and errorOf builds a KTError only for a failed answer. reportScore uses the
 * logged-in user's token, while globalLeaderboard sends the user's id.
 */
package com.elmetia.open;

import com.elmetia.api.GameApi;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.UserProfile;
import com.elmetia.request.ResponseListener;
import com.elmetia.request.ResponseObject;
import com.elmetia.user.UserManager;

import org.json.JSONObject;

/**
 * The game's leaderboards: report the logged-in user's score, and read a board. The listeners may
 * be called off the UI thread.
 */
public class KTLeaderboard {

    /**
     * The board id and score in the callback are the ones passed to reportScore, so one listener
     * can serve several reports and tell them apart.
     */
    public interface OnReportScoreListener {
        void onReportScoreResult(boolean result, String leaderboardId, long score, KTError error);
    }

    public interface OnGetLeaderboardListener {
        void onGetLeaderboardResult(boolean isSuccess, String leaderboardId, KTLeaderboardPaginator leaderboard,
                KTError error);
    }

    /**
     * The score is sent as decimal text built by concatenation, so 1500 becomes "1500". The token
     * is read when the call is made, not when the answer arrives.
     */
    public static void reportScore(final long score, final String leaderboardId, final OnReportScoreListener listener) {
        GameApi.getInstance().submitScore("" + BaseInfo.gameId, UserManager.getInstance().getToken(), leaderboardId,
                "" + score, new ResponseListener() {
                    @Override
                    public void onResponse(ResponseObject response) {
                        listener.onReportScoreResult(response.isSuccess(), leaderboardId, score, errorOf(response));
                    }
                });
    }

    /**
     * count rows from startIndex (0 is the first), with the logged-in user's own rank and score.
     */
    public static void globalLeaderboard(final String leaderboardId, int startIndex, int count,
            final OnGetLeaderboardListener listener) {
        UserProfile user = UserManager.getInstance().getCurUser();
        // When no user is logged in, null goes as the user id.
        GameApi.getInstance().getLeaderboardRanksPaged("" + BaseInfo.gameId, user == null ? null : user.userId,
                leaderboardId, null, startIndex, count, new ResponseListener() {
                    @Override
                    public void onResponse(ResponseObject response) {
                        // Only a successful answer is read as a JSONObject and turned into a page
                        // by KTLeaderboardPaginator.fromJson. A failed one hands the listener a
                        // null page and the server's error.
                        if (response.isSuccess()) {
                            listener.onGetLeaderboardResult(true, leaderboardId,
                                    KTLeaderboardPaginator.fromJson((JSONObject) response.getData()), null);
                        } else {
                            listener.onGetLeaderboardResult(false, leaderboardId, null, errorOf(response));
                        }
                    }
                });
    }

    /**
     * Gives null for a success, otherwise the server's error_code and its "message" field, not
     * error_message.
     */
    private static KTError errorOf(ResponseObject response) {
        return response.isSuccess() ? null : new KTError(response.getErrorCode(), response.getMessage());
    }
}
