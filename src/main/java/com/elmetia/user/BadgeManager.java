/*
 * A lazily created singleton that holds one BadgeStatus. ObservableModel keeps the listeners
 * registered through addListener and calls notifyListener for each of them with a DataChange.
 */
package com.elmetia.user;

import com.elmetia.core.BadgeStatus;
import com.elmetia.response.parse.Pagination;

/**
 * The badges of the user's own profile, and the listeners told when a page of badged items
 * arrives.
 */
public class BadgeManager extends ObservableModel {
    private static BadgeManager instance;
    private final BadgeStatus status = new BadgeStatus();

    /**
     * synchronized, so threads racing on the first call still share one instance.
     */
    public static synchronized BadgeManager getInstance() {
        if (instance == null) {
            instance = new BadgeManager();
        }
        return instance;
    }

    public BadgeStatus getStatus() {
        return status;
    }

    public void addListener(BadgeListener listener) {
        registerListener(listener);
    }

    @Override
    protected Class getListenerClass() {
        return BadgeListener.class;
    }

    /**
     * dataChange.data must be a Pagination or the cast throws; the boolean the listener returns is
     * ignored here.
     */
    @Override
    protected void notifyListener(DataChange dataChange, Object listener) {
        ((BadgeListener) listener).onPaginationChanged((Pagination) dataChange.data);
    }

    public interface BadgeListener {
        boolean onPaginationChanged(Pagination pagination);
    }
}
