package com.elmetia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elmetia.core.SdkState;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A change reaches a shown listener at once; for a listener not shown it is kept, and handed over
 * once when the listener asks (here through the topic cache, as the topic lists use it).
 */
@RunWith(RobolectricTestRunner.class)
public class ObservableModelTest {
    /**
     * Records every object handed to onActionResult, in order, so a test can tell a change
     * delivered at once from one kept for pollChanges.
     */
    static class TopicList implements TopicCache.ChangeListener {
        final ArrayList<Object> heard = new ArrayList<Object>();

        public boolean onActionResult(int action, Object obj) {
            heard.add(obj);
            return false;
        }
    }

    private final TopicList list = new TopicList();

    /**
     * TopicCache is one shared instance, so the listener and SdkState.active are reset after each
     * test, or one test's list would hear the next test's changes.
     */
    @After
    public void forgetList() {
        TopicCache.getInstance().removeListener(list);
        SdkState.active = false;
    }

    @Test
    public void changeForAListNotShownIsHandedOverOnce() {
        TopicCache.getInstance().addListener(list);
        // With SdkState.active false the list counts as not shown, so the removal must be kept
        // rather than delivered.
        SdkState.active = false;
        TopicCache.getInstance().removeTopic("5");
        assertTrue(list.heard.isEmpty());

        DataChange change = TopicCache.getInstance().pollChanges(list);
        assertEquals(2, change.action);
        assertEquals("5", change.data);
        // A second poll gives null, because a kept change is handed over only once.
        assertNull(TopicCache.getInstance().pollChanges(list));
    }

    @Test
    public void shownListHearsTheChangeAtOnce() {
        TopicCache.getInstance().addListener(list);
        SdkState.active = true;
        TopicCache.getInstance().removeTopic("6");
        assertEquals("6", list.heard.get(0));
        // A change delivered at once is not also kept for a later poll.
        assertNull(TopicCache.getInstance().pollChanges(list));
    }
}
