package com.elmetia.user;

import com.elmetia.core.SdkState;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A model with listeners of one type. While the SDK's window is shown a change reaches every
 * listener at once; otherwise the latest change is kept for each listener, which takes it with
 * pollChanges when it is shown again.
 */
public abstract class ObservableModel {
    private final ArrayList<Object> listeners = new ArrayList<Object>();
    private final HashMap<Object, DataChange> pendingChanges = new HashMap<Object, DataChange>();

    /**
     * Objects that are not of the listener class are ignored.
     */
    public synchronized void registerListener(Object listener) {
        // contains uses equals, so a listener registered twice is still told once per change.
        if (getListenerClass().isInstance(listener) && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(Object listener) {
        listeners.remove(listener);
        pendingChanges.remove(listener);
    }

    /**
     * The change kept for the listener, or null; it is handed over only once.
     */
    public synchronized DataChange pollChanges(Object listener) {
        return pendingChanges.remove(listener);
    }

    /**
     * Drops the changes kept for every listener.
     */
    protected synchronized void clearChanges() {
        pendingChanges.clear();
    }

    protected void notifyListeners(DataChange dataChange) {
        // Listeners are gathered under the lock and called outside it. A listener can therefore
        // register or remove listeners during its call without a ConcurrentModificationException
        // or a held lock.
        ArrayList<Object> shown = new ArrayList<Object>();
        synchronized (this) {
            for (Object listener : listeners) {
                // While inactive, a newer change overwrites the one kept for the same listener, so
                // only the latest reaches pollChanges.
                if (SdkState.active) {
                    shown.add(listener);
                } else {
                    pendingChanges.put(listener, dataChange);
                }
            }
        }
        for (Object listener : shown) {
            notifyListener(dataChange, listener);
        }
    }

    protected abstract Class getListenerClass();

    protected abstract void notifyListener(DataChange dataChange, Object listener);
}
