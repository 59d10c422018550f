/*
 * Registers three Recorder observers with NotificationCenter, two under one name and one under
 * another, posts a Notification and counts what each receives. Each recorder keeps every argument
 * passed to update, so its list size is the number of posts that reached it. assertSame shows that
 * the posted object itself arrives. A removed observer receives nothing further, while the others
 * still do.
 */
package com.lanvotec.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** NotificationCenter hands a post to every observer of its name, and to no other. */
@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {

    static class Recorder implements Observer {
        final ArrayList<Object> received = new ArrayList<Object>();

        public void update(Observable o, Object arg) {
            received.add(arg);
        }
    }

    @Test
    public void postReachesEachObserverOfItsNameOnly() {
        Recorder first = new Recorder(), second = new Recorder(), other = new Recorder();
        NotificationCenter.addObserver(first, "elmetia.notification.account.login");
        NotificationCenter.addObserver(second, "elmetia.notification.account.login");
        NotificationCenter.addObserver(other, "com.elmetia.notification.usertoken.expired");

        Notification login = new Notification("elmetia.notification.account.login");
        NotificationCenter.postNotification(login);
        // The same notification posted twice is delivered twice, with nothing deduplicated.
        NotificationCenter.postNotification(login);

        assertEquals(2, first.received.size());
        assertSame(login, first.received.get(0));
        assertEquals(2, second.received.size());
        assertEquals(0, other.received.size());

        // Only the removed observer stops receiving: first stays at 2 while second reaches 3.
        NotificationCenter.removeObserver(first);
        NotificationCenter.postNotification(login);
        assertEquals(2, first.received.size());
        assertEquals(3, second.received.size());
    }
}
