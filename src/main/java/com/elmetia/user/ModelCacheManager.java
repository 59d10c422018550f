package com.elmetia.user;

import com.elmetia.core.AppContext;
import com.elmetia.login.LoginManager;
import com.elmetia.model.UserProfile;

/**
 * Tells the pages that show the logged-in user's data when it has changed.
 */
public class ModelCacheManager extends ObservableModel {
    private static ModelCacheManager instance;

    public static synchronized ModelCacheManager getInstance() {
        if (instance == null) {
            instance = new ModelCacheManager();
        }
        return instance;
    }

    public void addListener(UserChangeListener listener) {
        registerListener(listener);
    }

    /**
     * Stores the logged-in user, whose fields the caller has changed, and tells the listeners.
     */
    public void save() {
        UserProfile user = LoginManager.getCurrentUser();
        // With no logged-in user nothing is stored, but the listeners are still told.
        if (user != null) {
            LoginManager.saveLoginUser(AppContext.getContext(), user);
        }
        notifyChanged();
    }

    /**
     * Tells the listeners to read the logged-in user again.
     */
    public void refresh() {
        notifyChanged();
    }

    /**
     * Drops the changes kept for the pages, which belong to the user before a new login.
     */
    public void clear() {
        // Listeners stay registered. Only their undelivered changes go.
        clearChanges();
    }

    public void notifyChanged() {
        // The change carries no data. It only signals that the user changed.
        notifyChanged(new DataChange());
    }

    public void notifyChanged(DataChange dataChange) {
        notifyListeners(dataChange);
    }

    @Override
    protected Class getListenerClass() {
        return UserChangeListener.class;
    }

    @Override
    protected void notifyListener(DataChange dataChange, Object listener) {
        ((UserChangeListener) listener).onUserDataChanged(dataChange);
    }

    public interface UserChangeListener {
        boolean onUserDataChanged(DataChange dataChange);
    }
}
