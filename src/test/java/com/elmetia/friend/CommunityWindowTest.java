/*
 * Opens the community window through the floating entry and checks TabManager, PageManager and
 * SdkState as tabs switch, pages close and the user logs in or signs up. Every test builds a
 * CommunityFixture with no linked email and stops it afterwards, which dismisses CoreContext and
 * the server. Answers.call blocks until a GameApi listener is answered, and waitFor polls until
 * the asynchronous pages settle. Some tests log out first, so that a tab shows LoginPage before
 * the logged-in page.
 */
package com.elmetia.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.elmetia.Answers.call;
import static com.elmetia.Answers.waitFor;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dralevo.run.activity.R;
import com.elmetia.core.ListItemAdapter;
import com.elmetia.core.SdkState;
import com.elmetia.res.R.IdRes;
import com.elmetia.tab.AvatarTabPage;
import com.elmetia.tab.TabManager;
import com.elmetia.tab.TabPage;
import com.elmetia.user.DataChange;
import com.elmetia.user.ModelCacheManager;
import com.elmetia.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The floating entry opens the community window on the profile tab; the tabs switch; back leaves it;
 * a tab never stays empty.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityWindowTest {
    /**
     * A new fixture per test, so users and server state do not carry over between tests.
     */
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
        // The window opens on index 3, the tab whose page is the UserProfilePage returned by
        // openWindow.
        assertEquals(3, TabManager.getInstance().getCurrentIndex());
        // Kept so the test can check, after the window closes, that this tab no longer receives
        // cache changes.
        TabPage avatarTab = TabManager.getInstance().findTab(AvatarTabPage.class);

        // Switching to tab 1 closes the profile page and puts a UserTopicPage on top.
        TabManager.getInstance().getTab(1).getIndicator().performClick();
        assertEquals(1, TabManager.getInstance().getCurrentIndex());
        assertTrue(profile.isClosed());
        assertTrue(PageManager.getTopPage() instanceof UserTopicPage);

        // The back key sent to the window's dialog leaves the window: the SDK becomes inactive, no
        // page is left and the entry shows again.
        f.back();
        assertFalse(SdkState.active);
        assertNull(PageManager.getTopPage());
        assertEquals(View.VISIBLE, entry.getVisibility());
        // the closed window's tabs no longer listen to the caches
        ModelCacheManager.getInstance().notifyChanged(new DataChange());
        assertNull(ModelCacheManager.getInstance().pollChanges(avatarTab));
    }

    @Test
    public void theTitleBarBackOnATabsOwnPageClosesTheWindow() {
        f.openWindow();
        tab(1).performClick();
        CommunityFixture.idle();
        // On a tab's own page, the title bar's left button closes the whole window rather than
        // just the page.
        CommunityFixture.click(PageManager.getTopPage(), R.id.lanvotec_titlebar_left);
        assertFalse(SdkState.active);
    }

    @Test
    public void theRequestsTabShowsItsPageAgainAfterTheLastRequestIsAnswered() {
        // Bob follows me first, so the requests tab has exactly one waiting request.
        call(l -> f.api.followUser(f.game, f.user("bob").token, f.me.userId, l));
        f.openWindow();
        tab(0).performClick();
        FriendRequestListPage requests = (FriendRequestListPage) TabManager.getInstance().getTab(0).getPage();
        ListView list = requestList(requests);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The row view is built from the adapter and its refuse button is clicked; with no request
        // left, the page closes.
        ListItemAdapter.from(list).getView(0, null, list).findViewById(R.id.lanvotec_friends_repuest_refuse).performClick();
        waitFor(requests::isClosed);
        CommunityFixture.idle();
        // After idling, tab 0 holds a new open request page attached to the view tree, so the tab
        // does not stay empty.
        BasePage shown = TabManager.getInstance().getTab(0).getPage();
        assertTrue(shown instanceof FriendRequestListPage && !shown.isClosed());
        assertTrue(shown.getPageView().getParent() != null);
    }

    @Test
    public void loggingInFromTheRequestsTabLoadsTheWaitingRequests() {
        call(l -> f.api.followUser(f.game, f.user("bob").token, f.me.userId, l));
        // Logging out makes the requests tab show LoginPage in place of the request list.
        UserManager.getInstance().setCurUser(null);
        f.entry().performClick();
        tab(0).performClick();
        BasePage login = PageManager.getTopPage();
        assertTrue(login instanceof LoginPage);
        ((EditText) login.getPageView().findViewById(IdRes.emailEdit)).setText("me");
        ((EditText) login.getPageView().findViewById(IdRes.passwordEdit)).setText("pw1234");
        CommunityFixture.click(login, IdRes.loginButton);
        // Polls until tab 0 holds an open page whose list shows Bob's request; while the login
        // finishes, the page may be null or closed.
        waitFor(() -> {
            BasePage page = TabManager.getInstance().getTab(0).getPage();
            ListView list = page == null || page.isClosed() ? null : requestList(page);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1;
        });
    }

    @Test
    public void signingUpOnTheTopicsTabShowsTheNewUsersTopics() {
        UserManager.getInstance().setCurUser(null);
        f.entry().performClick();
        tab(1).performClick();
        BasePage login = PageManager.getTopPage();
        assertTrue(login instanceof LoginPage);
        // The register button pushes the sign-up page over the login page.
        CommunityFixture.click(login, IdRes.registerButton);
        BasePage register = PageManager.getTopPage();
        ((EditText) register.getPageView().findViewById(IdRes.register_nickname_edit)).setText("newbie");
        ((EditText) register.getPageView().findViewById(IdRes.register_password_edit)).setText("pw1234");
        CommunityFixture.click(register, IdRes.register_submit_button);
        // After sign-up, tab 1 switches to the new user's UserTopicPage, whose view must be
        // attached.
        waitFor(() -> TabManager.getInstance().getTab(1).getPage() instanceof UserTopicPage);
        assertTrue(TabManager.getInstance().getTab(1).getPage().getPageView().getParent() != null);
    }

    /**
     * A tab's indicator is the clickable header that selects it.
     */
    private static View tab(int index) {
        return TabManager.getInstance().getTab(index).getIndicator();
    }

    private static ListView requestList(BasePage page) {
        return (ListView) page.getPageView().findViewById(R.id.lanvotec_friendrequest_listview);
    }
}
