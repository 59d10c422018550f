/*
 * Keeps two flags, service active and user logged in, and after either setter broadcasts their
 * conjunction as a Boolean in DataChange.data. Each setter notifies even when the value has not
 * changed. Both flags start false, so hasNews stays false until both setters have been passed
 * true.
 */
package com.elmetia.user;

/**
 * Whether the news tab has news: its service must be active and the user logged in. The
 * listeners hear each change.
 */
public class ThirdPartyManager extends ObservableModel {
    private static ThirdPartyManager instance;
    private boolean active;
    private boolean loggedIn;

    public static synchronized ThirdPartyManager getInstance() {
        if (instance == null) {
            instance = new ThirdPartyManager();
        }
        return instance;
    }

    public void addListener(NewsStateListener listener) {
        registerListener(listener);
    }

    public void setActive(boolean active) {
        this.active = active;
        notifyNewsState();
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
        notifyNewsState();
    }

    private void notifyNewsState() {
        DataChange dataChange = new DataChange();
        // Autoboxed to Boolean and unboxed in notifyListener; for example, active true with
        // loggedIn false sends false.
        dataChange.data = active && loggedIn;
        notifyListeners(dataChange);
    }

    @Override
    protected Class getListenerClass() {
        return NewsStateListener.class;
    }

    @Override
    protected void notifyListener(DataChange dataChange, Object listener) {
        ((NewsStateListener) listener).onNewsStateChanged((Boolean) dataChange.data);
    }

    public interface NewsStateListener {
        boolean onNewsStateChanged(boolean hasNews);
    }
}
