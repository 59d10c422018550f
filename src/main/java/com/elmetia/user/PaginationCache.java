/*
 * A singleton model that hands listeners the Pagination stored in DataChange.data. Whoever
 * notifies must put a Pagination or null there, or the cast in notifyListener throws
 * ClassCastException.
 */
package com.elmetia.user;

import com.elmetia.response.parse.Pagination;

/**
 * Tells the user's own profile when a page of its lists has been loaded.
 */
public class PaginationCache extends ObservableModel {
    private static PaginationCache instance;

    public static synchronized PaginationCache getInstance() {
        if (instance == null) {
            instance = new PaginationCache();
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
     * A change kept while the window is hidden is replaced by each later one, so pollChanges
     * yields only the latest page.
     */
    @Override
    protected void notifyListener(DataChange dataChange, Object listener) {
        ((Listener) listener).onPaginationLoaded((Pagination) dataChange.data);
    }

    public interface Listener {
        boolean onPaginationLoaded(Pagination pagination);
    }
}
