/*
 * Opens user topic and likes pages on a TopicFixture with a second user, bob, and checks titles,
 * rows, empty hints and paging against what was posted through the API. Rows are read through
 * TopicFixture.row once a list's adapter is set.
 */
package com.elmetia.friend;

import static com.elmetia.friend.TopicFixture.click;
import static com.elmetia.friend.TopicFixture.row;
import static com.elmetia.friend.TopicFixture.text;
import static com.elmetia.Answers.call;
import static com.elmetia.Answers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dralevo.run.activity.R;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.Settings;
import com.elmetia.model.UserProfile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A user's topics and likes, the pages the profile opens. */
@RunWith(RobolectricTestRunner.class)
public class UserTopicPageTest {
    private TopicFixture sdk;
    private UserProfile bob;

    @Before
    public void start() throws Exception {
        sdk = new TopicFixture();
        bob = sdk.user("bob");
    }

    @After
    public void stop() {
        sdk.stop();
    }

    private ListView list(BasePage page, int id) {
        // Waits for the adapter, set once the first load is done, so callers can count rows.
        ListView list = (ListView) page.getPageView().findViewById(id);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private String title(BasePage page) {
        return text(page.getPageView().findViewById(R.id.lanvotec_titlebar_title));
    }

    @Test
    public void aUsersTopicsAreListedTenAPage() {
        // 12 topics, two more than one page of 10.
        for (int i = 1; i <= 12; i++) {
            sdk.post(bob, "话题" + i);
        }
        UserTopicPage page = sdk.open(new UserTopicPage(bob, false, null));
        assertEquals(sdk.activity.getString(R.string.s_kt_mydiscView_othersdisc), title(page));
        ListView list = list(page, R.id.lanvotec_topic_listview);
        waitFor(() -> list.getAdapter().getCount() == 10);
        View first = row(list, 0);
        // Newest first, so the last posted is row 0.
        assertEquals("话题12", text(first.findViewById(R.id.lanvotec_topic_item_content)));
        assertEquals("bob", text(first.findViewById(R.id.lanvotec_topic_item_creator_name)));

        // A scroll with first visible 2, 8 visible and 10 in total reaches the end and loads the
        // next page, adding the last 2.
        shadowOf(list).getOnScrollListener().onScroll(list, 2, 8, 10);
        waitFor(() -> list.getAdapter().getCount() == 12);
        // Row 11 is the oldest topic.
        assertEquals("话题1", text(row(list, 11).findViewById(R.id.lanvotec_topic_item_content)));
    }

    @Test
    public void emptyListsShowTheirHints() {
        // One's own page and another user's use different titles and empty hints.
        UserTopicPage mine = sdk.open(new UserTopicPage(sdk.me, true, null));
        assertEquals(sdk.activity.getString(R.string.s_kt_mydiscView_mydisc), title(mine));
        View hint = mine.getPageView().findViewById(R.id.lanvotec_textview_info);
        waitFor(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals(sdk.activity.getString(R.string.s_kt_mydiscView_mynodisc), text(hint));

        UserTopicPage bobs = sdk.open(new UserTopicPage(bob, false, null));
        View bobsHint = bobs.getPageView().findViewById(R.id.lanvotec_textview_info);
        waitFor(() -> bobsHint.getVisibility() == View.VISIBLE);
        assertEquals(sdk.activity.getString(R.string.s_kt_mydiscView_othernodisc), text(bobsHint));
    }

    @Test
    public void aTopicPublishedElsewhereShowsUp() {
        UserTopicPage mine = sdk.open(new UserTopicPage(sdk.me, true, null));
        ListView list = list(mine, R.id.lanvotec_topic_listview);
        // Starts from the visible empty hint, so its later hiding is the publish's effect.
        waitFor(() -> mine.getPageView().findViewById(R.id.lanvotec_textview_info).getVisibility() == View.VISIBLE);

        // Published from a separate page; the list must update without being reopened.
        PublishTopicPage publish = sdk.open(new PublishTopicPage(true, null, 0, null, new Settings()));
        ((EditText) publish.getPageView().findViewById(R.id.lanvotec_topic_detail_content)).setText("新话题");
        // The title bar's right button publishes.
        click(publish.getPageView(), R.id.lanvotec_titlebar_right);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("新话题", text(row(list, 0).findViewById(R.id.lanvotec_topic_item_content)));
        assertEquals(View.GONE, mine.getPageView().findViewById(R.id.lanvotec_textview_info).getVisibility());
    }

    @Test
    public void likesListWhoLikedTheUser() {
        sdk.post(sdk.me, "来赞我");
        String topic = "" + sdk.topicsOf(sdk.me).get(0).getTopicId();
        // bob and a new user ann each like me's topic once.
        for (UserProfile liker : new UserProfile[] { bob, sdk.user("ann") }) {
            call(l -> sdk.api.voteTopic(BaseInfo.gameId, topic, 1, liker.token, l));
        }
        UserLikesPage mine = sdk.open(new UserLikesPage(sdk.me, true));
        assertEquals(sdk.activity.getString(R.string.s_kt_otheruserlikeview_wholikeme), title(mine));
        ListView likers = list(mine, R.id.lanvotec_show_listview);
        // One row per liker.
        waitFor(() -> likers.getAdapter().getCount() == 2);

        UserLikesPage bobs = sdk.open(new UserLikesPage(bob, false));
        // bob has no likes, which shows as a toast and an empty list.
        waitFor(() -> sdk.activity.getString(R.string.s_kt_otheruserlikeview_nolikehe).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list(bobs, R.id.lanvotec_show_listview).getAdapter().getCount());
    }
}
