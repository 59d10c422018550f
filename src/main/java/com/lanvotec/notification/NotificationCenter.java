package com.lanvotec.notification;

import android.text.TextUtils;

import com.lanvotec.util.KTLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

/**
 * Class to have controlling subscribing and publishing ability.
 * 
 */
public class NotificationCenter {

    private static Hashtable<String, Observable> observablesByName;
    static {
        observablesByName = new Hashtable<String, Observable>();
    }

    /**
     * 
     * @param observer any object -- followed java observer pattern, and this object should override the update() method.
     * @param notificationName notification's name.
     */
    public static synchronized final void addObserver(Observer observer, String notificationName) {
        if ((notificationName != null) && (observer != null)) {
            Observable obs = observablesByName.get(notificationName);
            if (obs == null) {
                // Observable only notifies while marked changed, and setChanged is protected;
                // marking it changed before each notify makes every post reach the observers.
                obs = new Observable() {
                    @Override
                    public void notifyObservers(Object arg) {
                        setChanged();
                        super.notifyObservers(arg);
                    }
                };
            }
            // Observable ignores an observer already registered, so adding the same pair twice
            // delivers once.
            obs.addObserver(observer);
            // Storing again after an existing lookup just replaces the entry with the same object.
            observablesByName.put(notificationName, obs);
            KTLog.d("KTNotificationCenter", "Added Observer " + observer.getClass().getName() + " for " + notificationName);
            printStatus();
        }
    }

    /**
     * 
     * Remove observer from all concerned notifications.
     * 
     * @param observer to remove.
     */
    public static synchronized final void removeObserver(Observer observer) {
        if (observer != null) {
            // Detach the observer from each observable.
            // Observables left without any observer are removed afterwards.
            Collection<Observable> observables = observablesByName.values();
            // Empty observables are collected first and dropped afterwards, because removing
            // entries while iterating the values view would break the iteration.
            ArrayList<Observable> empteyObservables = new ArrayList<Observable>();
            for (Observable observable : observables) {
                observable.deleteObserver(observer);
                if (observable.countObservers() == 0) {
                    empteyObservables.add(observable);
                }
            }

            KTLog.d("KTNotificationCenter", "Removed Observer " + observer.getClass().getName());

            for (Observable e : empteyObservables) {
                // Removing through the values view also deletes the name key from the map.
                observables.remove(e);
            }

            printStatus();
        }
    }

    /**
     * 
     * Post a certain notification, the update method of observers who concerned the notification if trigged.
     * 
     * @param notification the notification to post.
     */
    public static synchronized final void postNotification(Notification notification) {
        // Null notifications and empty names are ignored; a name nobody observes is silently
        // dropped.
        if ((notification != null) && (TextUtils.isEmpty(notification.name) == false)) {
            Observable obs = observablesByName.get(notification.name);
            if (obs != null) {
                // Observers run synchronously under the class lock, so an observer that blocks
                // stalls every other add, remove and post.
                obs.notifyObservers(notification);
                KTLog.d("KTNotificationCenter", "Post Notification " + notification);
            }
        }
    }

    private static final void printStatus() {
        if (observablesByName != null) {
            Enumeration<String> names = observablesByName.keys();
            StringBuffer buf = new StringBuffer();
            buf.append("KTNotificationCenter Status:" + "\n");
            while (names.hasMoreElements()) {
                String name = names.nextElement();
                Observable o = observablesByName.get(name);
                int size = o.countObservers();
                buf.append(name + ": " + size + "\n");
            }
            KTLog.d("KTNotificationCenter", buf.toString());
        }
    }

}
