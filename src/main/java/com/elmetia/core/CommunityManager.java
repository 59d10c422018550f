/*
 * Keeps one shared NewStatus of three news flags, which other code sets one at a time; hasNews
 * reports whether any is set, and onLogin and onLogout both reset all three to false.
 */
package com.elmetia.core;

/**
 * The community's news for the logged-in user: new messages, new replies and new friend
 * requests. A login or logout starts with no news.
 */
public class CommunityManager {
    private static CommunityManager instance;
    /**
     * Final and handed out as is, so callers holding it see later setter calls and clears.
     */
    private final NewStatus newStatus = new NewStatus();

    public static synchronized CommunityManager getInstance() {
        if (instance == null) {
            instance = new CommunityManager();
        }
        return instance;
    }

    public NewStatus getNewStatus() {
        return newStatus;
    }

    public void onLogin() {
        newStatus.clear();
    }

    public void onLogout() {
        newStatus.clear();
    }

    public static class NewStatus {
        private boolean newMessage;
        private boolean newReply;
        private boolean newFriendRequest;

        public void setHasNewMessage(boolean b) {
            newMessage = b;
        }

        public void setHasNewReply(boolean b) {
            newReply = b;
        }

        public void setHasNewFriendRequest(boolean b) {
            newFriendRequest = b;
        }

        /**
         * True if any one flag is set, for example only a new reply; false only after clear or all
         * three setters given false.
         */
        public boolean hasNews() {
            return newMessage || newReply || newFriendRequest;
        }

        void clear() {
            newMessage = false;
            newReply = false;
            newFriendRequest = false;
        }
    }
}
