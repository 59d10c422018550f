/*
 * A singleton model for an event with no data. Listeners get onSelfTabShown and any DataChange
 * passed through is ignored, so a change kept while the window is hidden only records that the
 * event happened.
 */
package com.elmetia.user;

/**
 * Tells the tab manager when the user's own tab has been shown.
 */
public class PageEventCenter extends ObservableModel {
    private static PageEventCenter instance;

    public static synchronized PageEventCenter getInstance() {
        if (instance == null) {
            instance = new PageEventCenter();
        }
        return instance;
    }

    /**
     * This accepts only PageEventListener, so the class check in registerListener always passes.
     */
    public void addListener(PageEventListener listener) {
        registerListener(listener);
    }

    @Override
    protected Class getListenerClass() {
        return PageEventListener.class;
    }

    @Override
    protected void notifyListener(DataChange dataChange, Object listener) {
        ((PageEventListener) listener).onSelfTabShown();
    }

    public interface PageEventListener {
        boolean onSelfTabShown();
    }
}
