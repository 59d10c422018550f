/*
 * Tracks login state and tells registered LoginListener objects when it changes. The current user
 * lives in LoginManager; setCurUser stores it there, runs login or logout steps on
 * CommunityManager, CoreManager and related caches, then notifies listeners. As an Observer, it
 * treats a login notification as a call to setCurUser.
 */
package com.elmetia.user;

import com.lanvotec.plugin.sns.KTSNS;
import com.lanvotec.util.KTLog;
import com.lanvotec.util.PrefsUtil;
import com.lanvotec.notification.Notification;
import com.elmetia.core.AppContext;
import com.elmetia.core.CommunityManager;
import com.elmetia.core.CoreManager;
import com.elmetia.login.LoginManager;
import com.elmetia.model.UserProfile;

import java.util.Observable;
import java.util.Observer;

public class UserManager extends ObservableModel implements Observer {
    private static UserManager instance;

    /**
     * Lazily creates the single instance on the first call.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * must set this as private
     * 
     */
    private UserManager() {
    }

    /**
     * Stores the user without running the login or logout steps or notifying listeners.
     */
    public void saveUser(UserProfile user) {
        LoginManager.setUser(user);
    }

    /**
     * set the current login user, none-null user will log the user in
     * 
     * @param user
     */
    public synchronized void setCurUser(UserProfile user) {
        KTLog.v("YpUserManage", "setCurUser:" + user);
        LoginManager.setUser(user);
        if (user != null) {
            CommunityManager.getInstance().onLogin();
            CoreManager.getInstance().onLogin();
        } else {
            CommunityManager.getInstance().onLogout();
            CoreManager.getInstance().onLogout();
            ThirdPartyManager.getInstance().setLoggedIn(false);
            // Resets the cached friend-request count to "0", clears the new-message, reply and
            // friend-request flags, then pushes the cleared status to ReplyCache.
            PrefsUtil.putCacheValue(AppContext.getContext(), "rms_community_datacache_type", "rms_community_datacache_name_friendship_request_count",
                    "0");// clear this data by logout
            CommunityManager.getInstance().getNewStatus().setHasNewMessage(false);
            CommunityManager.getInstance().getNewStatus().setHasNewReply(false);
            CommunityManager.getInstance().getNewStatus().setHasNewFriendRequest(false);
            ReplyCache.getInstance().update(CommunityManager.getInstance().getNewStatus());
        }
        // Listeners hear of the change only after all the manager steps above have run.
        notifyLoginChanged(user != null ? true : false);
    }

    /**
     * get current login user, null means not log in
     * 
     * @return
     */
    public UserProfile getCurUser() {
        return LoginManager.getCurrentUser();
    }

    public void addListener(LoginListener listener) {
        registerListener(listener);
    }

    private void notifyLoginChanged(boolean b) {
        DataChange dataChange = new DataChange();
        dataChange.isLogin = b;
        super.notifyListeners(dataChange);
    }

    public String getToken() {
        // Returns "" when nobody is logged in or the user has no token, so callers never get null.
        return getCurUser() == null ? "" : getCurUser().token == null ? "" : getCurUser().token;
    }

    /**
     * Logs out of all social accounts and clears the stored user, but skips setCurUser's cleanup
     * and listener notification.
     */
    public void logout() {

        KTSNS.logoutAll(AppContext.getContext());
        LoginManager.setUser(null);
    }

    @Override
    protected Class getListenerClass() {
        return LoginListener.class;
    }

    public static interface LoginListener {
        boolean onLoginChanged(boolean b);
    }

    @Override
    protected void notifyListener(DataChange dataChange, Object observer) {
        ((LoginListener) observer).onLoginChanged(dataChange.isLogin);
    }

    @Override
    public void update(Observable observable, Object data) {
        Notification notify = (Notification) data;
        // Only the login notification is handled; a null payload reaches setCurUser as null and
        // takes the logout path.
        if (notify != null && "elmetia.notification.account.login".equals(notify.name)) {
            UserProfile user = (UserProfile) notify.payload;
            setCurUser(user);
        }
    }

}
