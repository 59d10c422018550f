package com.elmetia.user;

import android.text.TextUtils;

import com.elmetia.core.BadgeStatus;
import com.elmetia.core.CommunityManager;
import com.elmetia.core.LoginStatus;
import com.elmetia.login.LoginManager;
import com.elmetia.model.UserProfile;

/**
 * Tells the profile and the avatar tab when the community's news for the user has changed: the
 * profile redraws its badges, the tab its bubble.
 */
public class ReplyCache extends ObservableModel {
    private static ReplyCache instance;
    private UserProfile user;

    public static synchronized ReplyCache getInstance() {
        if (instance == null) {
            instance = new ReplyCache();
        }
        return instance;
    }

    public void addListener(Object listener) {
        registerListener(listener);
    }

    /**
     * The changes kept for the pages belong to one user; another user drops them.
     */
    public void setUser(UserProfile user) {
        // Setting null, or a first user, keeps the kept changes. Only a switch between two
        // different user ids drops them.
        if (this.user != null && user != null && !TextUtils.equals(this.user.userId, user.userId)) {
            clearChanges();
        }
        this.user = user;
    }

    public void update(CommunityManager.NewStatus status) {
        DataChange dataChange = new DataChange();
        // The NewStatus rides in the change, but listeners are handed the badge status and the
        // login state instead.
        dataChange.data = status;
        notifyListeners(dataChange);
    }

    @Override
    protected Class getListenerClass() {
        // Object.class accepts any listener. notifyListener then calls whichever of the two
        // interfaces it implements, possibly both.
        return Object.class;
    }

    @Override
    protected void notifyListener(DataChange dataChange, Object listener) {
        if (listener instanceof Listener) {
            ((Listener) listener).updateBadges(BadgeManager.getInstance().getStatus());
        }
        // The login state is read when the listener is called. For a change kept while hidden,
        // that is when it is delivered, not when update ran.
        if (listener instanceof ReplyCacheListener) {
            ((ReplyCacheListener) listener).onUserStatusChanged(new LoginStatus(LoginManager.isLoggedIn()));
        }
    }

    public interface Listener {
        boolean updateBadges(BadgeStatus status);
    }

    public interface ReplyCacheListener {
        boolean onUserStatusChanged(LoginStatus status);
    }
}
