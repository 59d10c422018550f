/*
 * Exercises the friends tab page by page: the logged-out prompt and login, recommendations and
 * following, the follow rate limit, the friend list, answering friend requests, and the more-games
 * list. Setup starts the server and points the SDK at it through a system property. It then
 * initialises AppContext and CoreContext on a Robolectric activity, fetches the base info for the
 * game id, starts logged out with recommendations on, and registers three users. The private
 * helpers call GameApi directly to set up or read server state, while row builds list rows
 * straight from the adapter so that they can be clicked.
 */
package com.elmetia.friend;

import static com.elmetia.Answers.call;
import static com.elmetia.Answers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dralevo.run.activity.R;
import com.elmetia.api.GameApi;
import com.elmetia.core.AppContext;
import com.elmetia.core.CoreContext;
import com.elmetia.core.ListItemAdapter;
import com.elmetia.core.SessionManager;
import com.elmetia.login.LoginManager;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.FriendRequest;
import com.elmetia.model.UserProfile;
import com.elmetia.recommend.FriendRecommender;
import com.elmetia.response.parse.Pagination;
import com.elmetia.tab.TabManager;
import com.elmetia.user.UserManager;

import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.SdkServer;

/** The friends tab's jobs, page by page, against the server stand-in with a few users on it. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTabTest {
    private SdkServer server;
    private Activity activity;
    private final GameApi api = GameApi.getInstance();
    private String game;
    private UserProfile me, bob, ann;

    @Before
    public void start() throws Exception {
        server = new SdkServer().start();
        // Set before the first request, so that every SDK call goes to this server; stop clears it
        // again.
        System.setProperty("elmetia.server.url", server.getBaseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.init(activity, "key", "secret");
        CoreContext.init(activity);
        // BaseInfo.gameId is filled by this fetch and used as the game in every API call below.
        call(l -> SessionManager.fetchBaseInfo(activity, l));
        game = "" + BaseInfo.gameId;
        // Every test starts logged out; tests that need a user set the current user themselves.
        LoginManager.setUser(null);
        FriendRecommender.setRecommendEnabled(true);
        // Each user is registered and then logged in, which gives the profile a token and a
        // userId.
        me = user("me");
        bob = user("bob");
        ann = user("ann");
    }

    @After
    public void stop() {
        CoreContext.dismiss();
        server.stop();
        System.clearProperty("elmetia.server.url");
    }

    @Test
    public void loggedOutTabPromptsALoginAfterWhichItRecommends() throws Exception {
        // Tab 2 is the friends tab, which shows a LoginPromptPage while nobody is logged in.
        CoreContext.showTabs();
        TabManager.getInstance().getTab(2).getIndicator().performClick();
        BasePage prompt = PageManager.getTopPage();
        assertTrue(prompt instanceof LoginPromptPage);

        click(prompt.getPageView(), R.id.lanvotec_friends_login_button);
        View login = PageManager.getTopPage().getPageView();
        assertTrue(PageManager.getTopPage() instanceof LoginPage);
        ((EditText) login.findViewById(R.id.lanvotec_login_email)).setText("me");
        ((EditText) login.findViewById(R.id.lanvotec_login_password)).setText("pw1234");
        // After logging in as me, the tab moves on to FriendRecommendPage.
        click(login, R.id.lanvotec_login_login_button);
        waitFor(() -> PageManager.getTopPage() instanceof FriendRecommendPage);
    }

    @Test
    public void followingSendsRequestsToTheCheckedPlayers() throws Exception {
        ListView list = recommendedList();
        // Me sees two recommended players, and the rows start checked: unchecking row 1 leaves
        // only Bob, so the only follow request names him.
        assertEquals(2, list.getAdapter().getCount());
        row(list, 1).performClick();
        click(PageManager.getTopPage().getPageView(), R.id.lanvotec_titlebar_right);
        // Submitting the follows moves on to the friend list page.
        waitFor(() -> PageManager.getTopPage() instanceof RecommendPage);
        assertEquals(bob.userId, server.lastParams("friendlist/friendships/request").get("target_user_id"));
    }

    @Test
    public void followingNobodyAsksToSkipAndSkips() throws Exception {
        ListView list = recommendedList();
        // Unchecking both rows leaves nobody to follow, so submitting asks in a dialog whether to
        // skip.
        row(list, 0).performClick();
        row(list, 1).performClick();
        click(PageManager.getTopPage().getPageView(), R.id.lanvotec_titlebar_right);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.s_kt_import_recommend_anybody),
                text(ask.findViewById(R.id.lanvotec_loginout_dialog_title)));
        // Choosing to skip moves on to the friend list without sending any follow request.
        ask.findViewById(R.id.lanvotec_loginout_dialog_edit).performClick();
        waitFor(() -> PageManager.getTopPage() instanceof RecommendPage);
        assertNull(server.lastParams("friendlist/friendships/request"));
    }

    @Test
    public void aRateLimitedFollowShowsWhenItMayBeTriedAgain() throws Exception {
        // One follow per minute: the direct follow of Ann uses it up, so the page's follow is
        // refused.
        server.followLimitPerMinute = 1;
        call(l -> api.followUser(game, me.token, ann.userId, l));
        // Taken right after the allowed follow, as the base for the retry time that the toast
        // shows.
        long now = System.currentTimeMillis();
        recommendedList();
        click(PageManager.getTopPage().getPageView(), R.id.lanvotec_titlebar_right);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Splitting the format string on %s gives the text before and after the date, for example
        // "a %s b" gives "a " and " b".
        String[] around = activity.getString(R.string.s_kt_limit_date_format).split("%s");
        String shown = ShadowToast.getTextOfLatestToast();
        assertTrue(shown, shown.startsWith(around[0]) && shown.endsWith(around[1]));
        String until = shown.substring(around[0].length(), shown.length() - around[1].length());
        // The shown date has minute precision, so it must lie within a minute of now plus 60
        // seconds.
        long at = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(until).getTime();
        assertTrue(until, Math.abs(at - (now + 60000)) < 60000);
        // The refused follow leaves the recommend page open.
        assertTrue(PageManager.getTopPage() instanceof FriendRecommendPage);
    }

    @Test
    public void friendListShowsFriendsAndOpensTheirProfileAndTheRequests() throws Exception {
        // Bob sends a request and me accepts it, so me has one friend and the route ends on the
        // friend list.
        befriend(bob);
        loggedInRoute();
        waitFor(() -> PageManager.getTopPage() instanceof RecommendPage);
        RecommendPage friends = (RecommendPage) PageManager.getTopPage();
        ListView list = (ListView) friends.getPageView().findViewById(R.id.lanvotec_friends_listview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View bobRow = row(list, 0);
        assertEquals("bob", text(bobRow.findViewById(R.id.lanvotec_users_nickname_id)));
        // Tapping a friend opens their profile, and closing that page returns to the list.
        bobRow.performClick();
        assertTrue(PageManager.getTopPage() instanceof UserProfilePage);
        PageManager.getTopPage().close();

        // The right title text opens the request list.
        click(friends.getPageView(), R.id.lanvotec_titlebar_right_text);
        assertTrue(PageManager.getTopPage() instanceof FriendRequestListPage);
    }

    @Test
    public void requestsAreAcceptedRejectedAndDeniedAllThenThePageCloses() throws Exception {
        UserProfile cat = user("cat");
        // Three requests wait for me, from Bob, Ann and Cat.
        for (UserProfile from : new UserProfile[] { bob, ann, cat }) {
            call(l -> api.followUser(game, from.token, me.userId, l));
        }
        BasePage route = loggedInRoute();
        FriendRequestListPage page = new FriendRequestListPage();
        // The request page is pushed over the route page so that it loads me's requests.
        route.goNextPage(page);
        ListView list = (ListView) page.getPageView().findViewById(R.id.lanvotec_friendrequest_listview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());

        // Row 0 is accepted, and then the new row 0 is refused; the friend list afterwards shows
        // that the accepted request was Bob's.
        row(list, 0).findViewById(R.id.lanvotec_friends_repuest_agree).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        row(list, 0).findViewById(R.id.lanvotec_friends_repuest_refuse).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, friendsOf(me).size());
        assertEquals("bob", friendsOf(me).get(0).getNickName());

        // The right title button, once confirmed, refuses every remaining request and closes the
        // page; the earlier friendship stays.
        click(page.getPageView(), R.id.lanvotec_titlebar_right);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.lanvotec_dialog_positive_button).performClick();
        waitFor(page::isClosed);
        assertEquals(0, requestsTo(me).size());
        assertEquals(1, friendsOf(me).size());
    }

    @Test
    public void moreGamesButtonOpensTheStoreList() throws Exception {
        // Attached directly to the container; the prompt's last child is the more-games button.
        LoginPromptPage prompt = new LoginPromptPage();
        prompt.attachTo(CoreContext.getContainer());
        ViewGroup view = prompt.getPageView();
        view.getChildAt(view.getChildCount() - 1).performClick();
        BasePage games = PageManager.getTopPage();
        assertTrue(games instanceof MoreGamesListPage);
        ListView list = (ListView) games.getPageView().findViewById(R.id.lanvotec_show_listview);
        // The store list holds one entry, titled with this app's label.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString(),
                text(row(list, 0).findViewById(R.id.game_title)));

        // The close button closes the list page.
        click(games.getPageView(), R.id.lanvotec_hot_game_close);
        assertTrue(games.isClosed());
    }

    /** Logs me in and shows the friends tab's route page with the recommended players. */
    private ListView recommendedList() {
        // Logs in me, shows the route page and waits for the recommend page's list to get an
        // adapter.
        loggedInRoute();
        waitFor(() -> PageManager.getTopPage() instanceof FriendRecommendPage);
        ListView list = (ListView) PageManager.getTopPage().getPageView().findViewById(R.id.lanvotec_friends_listview);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private BasePage loggedInRoute() {
        UserManager.getInstance().setCurUser(me);
        FriendRoutePage route = new FriendRoutePage(false);
        route.attachTo(CoreContext.getContainer());
        // With no friends, the route ends on FriendRecommendPage; in the friend-list test, where
        // me already has Bob, it ends on RecommendPage.
        FriendRecommender.recommendFriends(route);
        return route;
    }

    private UserProfile user(String name) throws Exception {
        call(l -> api.registerAccount(game, name, "pw1234", l));
        return (UserProfile) call(l -> api.loginWithPassword(name, "pw1234", game, l)).getData();
    }

    private void befriend(UserProfile other) throws Exception {
        call(l -> api.followUser(game, other.token, me.userId, l));
        // Other's request is the only one waiting, so index 0 is it.
        FriendRequest request = requestsTo(me).get(0);
        call(l -> api.acceptFriendRequest(game, me.token, request.getRequestId(), l));
    }

    @SuppressWarnings("unchecked")
    private List<FriendRequest> requestsTo(UserProfile user) throws Exception {
        // Asks for up to 200 requests in one page, with the string parameters that GameApi takes.
        return ((Pagination<FriendRequest>) call(l -> api.listFriendRequests(game, user.token, "0", "200", "0", l))
                .getData()).getItems();
    }

    @SuppressWarnings("unchecked")
    private List<com.elmetia.model.AccountModel> friendsOf(UserProfile user) throws Exception {
        return ((Pagination<com.elmetia.model.AccountModel>) call(
                l -> api.listFriends(game, user.token, "", "android", 0, l)).getData()).getItems();
    }

    /**
     * Builds the row view fresh from the adapter, so a row can be clicked without the list laying
     * it out.
     */
    private static View row(ListView list, int position) {
        return ListItemAdapter.from(list).getView(position, null, list);
    }

    /**
     * Idling the main looper runs whatever the click posted before the test checks the result.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }


}
