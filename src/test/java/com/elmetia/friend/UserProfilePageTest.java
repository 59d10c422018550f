/*
 * Checks the own profile's fields and links, and the friend button on another user's profile
 * through add, accept and remove, on a CommunityFixture made before each test. Friendship is read
 * from the server through checkFriendship: state 2 after the request is sent, 0 after removal.
 */
package com.elmetia.friend;

import static com.elmetia.Answers.call;
import static com.elmetia.friend.CommunityFixture.click;
import static com.elmetia.friend.CommunityFixture.text;
import static com.elmetia.Answers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elmetia.model.BaseInfo;
import com.elmetia.model.UserProfile;
import com.elmetia.res.R.IdRes;
import com.elmetia.response.parse.FriendshipStatus;
import com.elmetia.response.parse.PaginatedFriendRequests;
import com.elmetia.widget.HorizontalListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The own profile and another user's, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserProfilePageTest {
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
    public void ownProfileShowsTheUserAndTheGamesAndLinksToTopicsLikesSettingsAndTheAvatar() {
        // Gender and city are set on the logged-in profile before the window opens, so the page
        // shows them.
        f.me.gender = 2;
        f.me.city = "杭州";
        // Uploads a one-byte avatar for "me" before the window opens.
        call(l -> f.api.updateProfileAvatar(f.game, f.me, null, new byte[] { 1 }, l));
        UserProfilePage page = f.openWindow();
        waitFor(() -> "杭州".equals(text(page, IdRes.intro)));
        assertEquals("女", text(page, IdRes.region));
        assertEquals("我玩过的游戏", text(page, IdRes.title));
        HorizontalListView games = (HorizontalListView) page.getPageView().findViewById(IdRes.gameList);
        // The game list must reach exactly one entry.
        waitFor(() -> games.getAdapter() != null && games.getAdapter().getCount() == 1);

        int[] links = { IdRes.topicButton, IdRes.praiseButton, IdRes.editButton, IdRes.avatar };
        Class<?>[] opened = { UserTopicPage.class, UserLikesPage.class, SettingsPage.class, ScreenshotPreviewPage.class };
        // Each link must open its page on top; that page is closed before the next click so each
        // starts from the profile.
        for (int i = 0; i < links.length; i++) {
            click(page, links[i]);
            BasePage top = PageManager.getTopPage();
            assertEquals(opened[i], top.getClass());
            top.close();
        }
    }

    @Test
    public void anotherUsersProfileAddsAFriendAndRemovesAFriendAfterTheConfirm() {
        UserProfile bob = f.user("bob");
        UserProfilePage mine = f.openWindow();
        // bob's profile, opened over the own one.
        UserProfilePage his = new UserProfilePage(true, bob);
        mine.goNextPage(his);
        click(his, IdRes.friendAction);
        // Sending a request turns the button to 等待验证 and the server state to 2.
        waitFor(() -> "等待验证".equals(text(his, IdRes.friendAction)));
        assertEquals(2, state(f.me, bob));

        // bob reads his requests with his own token; the first item is the one just sent, which he
        // accepts.
        PaginatedFriendRequests asked = (PaginatedFriendRequests) call(l -> f.api.listFriendRequests(f.game, bob.token, "0", "10", "0", l)).getData();
        call(l -> f.api.acceptFriendRequest(f.game, bob.token, asked.getItems().get(0).getRequestId(), l));
        // The old page is closed and a new one opened, so the button's text is loaded afresh.
        his.close();
        UserProfilePage again = new UserProfilePage(true, bob);
        mine.goNextPage(again);
        waitFor(() -> "删除好友".equals(text(again, IdRes.friendAction)));
        click(again, IdRes.friendAction);
        // Removal goes through the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(com.dralevo.run.activity.R.id.lanvotec_dialog_positive_button).performClick();
        waitFor(() -> "加为好友".equals(text(again, IdRes.friendAction)));
        assertEquals(0, state(f.me, bob));
        // After removal the add button is enabled again.
        assertTrue(again.getPageView().findViewById(IdRes.addFriendButton).isEnabled());
    }

    private int state(UserProfile from, UserProfile to) {
        return ((FriendshipStatus) call(l -> f.api.checkFriendship(BaseInfo.gameId, from.userId, to.userId, l)).getData()).getState();
    }
}
