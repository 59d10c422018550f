/*
 * A singleton model whose event carries no data: listeners get onRefreshData and the DataChange is
 * ignored.
 */
package com.elmetia.user;

/**
 * Tells the user's own profile when its data should be loaded again.
 */
public class RefreshCache extends ObservableModel {
    private static RefreshCache instance;

    public static synchronized RefreshCache getInstance() {
        if (instance == null) {
            instance = new RefreshCache();
        }
        return instance;
    }

    public void addListener(Listener listener) {
        registerListener(listener);
    }

    @Override
    protected Class getListenerClass() {
        return Listener.class;
    }

    /**
     * While the window is hidden, repeated requests collapse into one kept change per listener.
     */
    @Override
    protected void notifyListener(DataChange dataChange, Object listener) {
        ((Listener) listener).onRefreshData();
    }

    public interface Listener {
        boolean onRefreshData();
    }
}
