package com.elmetia.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elmetia.core.SdkState;
import com.elmetia.tab.TabManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The floating entry opens the community window on the profile tab; the tabs switch; back leaves it. */
@RunWith(RobolectricTestRunner.class)
public class CommunityWindowTest {
    private CommunityFixture f;

    @Before
    public void start() throws Exception {
        f = new CommunityFixture(null);
    }

    @After
    public void stop() {
        f.stop();
    }

    @Test
    public void theEntryOpensTheWindowOnTheProfileTabAndBackClosesIt() {
        View entry = f.entry();
        UserProfilePage profile = f.openWindow();
        assertTrue(SdkState.active);
        assertEquals(3, TabManager.getInstance().getCurrentIndex());

        TabManager.getInstance().getTab(1).getIndicator().performClick();
        assertEquals(1, TabManager.getInstance().getCurrentIndex());
        assertTrue(profile.isClosed());
        assertTrue(PageManager.getTopPage() instanceof UserTopicPage);

        f.back();
        assertFalse(SdkState.active);
        assertNull(PageManager.getTopPage());
        assertEquals(View.VISIBLE, entry.getVisibility());
    }
}
