/*
 * Tests the topic and reply compose pages through a TopicFixture that supplies the activity, the
 * server, the logged-in me, and helpers to open pages, pick images, post topics and list a user's
 * topics. Each test gets a new fixture and stops it afterwards. The checks cover the
 * characters-left counter, picking and previewing images, restoring a draft from prefs, refusing
 * empty text, asking a logged-out user to log in, the reply count after a reply, and the toast for
 * a banned user.
 */
package com.elmetia.friend;

import static com.elmetia.friend.TopicFixture.click;
import static com.elmetia.friend.TopicFixture.text;
import static com.elmetia.Answers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.dralevo.run.activity.R;
import com.elmetia.model.FeedItem;
import com.elmetia.model.Settings;
import com.elmetia.model.UserProfile;
import com.elmetia.user.DraftStore;
import com.elmetia.user.UserManager;
import com.elmetia.widget.YoMoveImage;
import com.lanvotec.util.PrefsUtil;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The compose pages, opened as the topic list and the topic's detail screen would open them. */
@RunWith(RobolectricTestRunner.class)
public class PublishPagesTest {
    /**
     * A new fixture per test, stopped after it.
     */
    private TopicFixture sdk;

    @Before
    public void start() throws Exception {
        sdk = new TopicFixture();
    }

    @After
    public void stop() {
        sdk.stop();
    }

    private PublishTopicPage openTopicPage() {
        // Opens a topic compose page with empty Settings and the other arguments left at null or
        // 0.
        return sdk.open(new PublishTopicPage(true, null, 0, null, new Settings()));
    }

    @Test
    public void aTopicWithAPickedImageIsPostedCountedAndThePageCloses() throws Exception {
        PublishTopicPage page = openTopicPage();
        View view = page.getPageView();
        // An empty text leaves 1000 characters; after the seven-character text, 993 remain.
        assertEquals(sdk.activity.getString(R.string.s_kt_input_surplus, "1000"), text(view.findViewById(R.id.s_kt_input_surplus_characters)));
        ((EditText) view.findViewById(R.id.lanvotec_topic_detail_content)).setText("今天跳了一千米");
        assertEquals(sdk.activity.getString(R.string.s_kt_input_surplus, "993"), text(view.findViewById(R.id.s_kt_input_surplus_characters)));

        sdk.pickImage(page, R.id.lanvotec_createtopic_addbutton);
        ImageView thumb = (ImageView) view.findViewById(R.id.lanvotec_image_thumbnail);
        // The image loads asynchronously, so the test waits for the thumbnail; any picked image
        // hides the add button.
        waitFor(() -> thumb.getDrawable() != null);
        assertEquals(View.GONE, view.findViewById(R.id.lanvotec_createtopic_addbutton).getVisibility());
        thumb.performClick();
        YoMoveImage preview = (YoMoveImage) ShadowDialog.getLatestDialog().findViewById(R.id.lanvotec_fullscreen_image);
        assertTrue(preview.getDrawable() != null);
        PageManager.getTopPage().close();

        click(view, R.id.lanvotec_titlebar_right);
        waitFor(page::isClosed);
        assertEquals(sdk.activity.getString(R.string.s_kt_create_discussion_success), ShadowToast.getTextOfLatestToast());
        // The picked image is uploaded as bytes under images0.
        assertTrue(sdk.server.lastParams("game/topic/create").get("images0") instanceof byte[]);
        assertEquals("今天跳了一千米", sdk.topicsOf(sdk.me).get(0).getContent());
        // Posting raises the current user's topicCount to 1.
        assertEquals(1, UserManager.getInstance().getCurUser().topicCount);
    }

    @Test
    public void theDraftIsRestoredAndRemovingItsImageDropsIt() throws Exception {
        // A draft stored under kt_topic_draft holds the text and two image paths, and opening the
        // page restores both.
        JSONObject draft = new JSONObject().put("content", "没写完的话")
                .put("images", new JSONArray().put(TopicFixture.png().getPath()).put(TopicFixture.png().getPath()));
        PrefsUtil.commit(PrefsUtil.getEditor(sdk.activity).putString("kt_topic_draft", draft.toString()));
        PublishTopicPage page = openTopicPage();
        View view = page.getPageView();
        assertEquals("没写完的话", text(view.findViewById(R.id.lanvotec_topic_detail_content)));
        ViewGroup images = (ViewGroup) view.findViewById(R.id.lanvotec_createtopic_image_group);
        waitFor(() -> images.getChildCount() == 2
                && ((ImageView) images.getChildAt(1).findViewById(R.id.lanvotec_image_thumbnail)).getDrawable() != null);

        // Deleting one thumbnail leaves one image, so the group stays visible and the add button
        // hidden; deleting the second empties the group, shows the button and clears the stored
        // draft.
        click(images, R.id.lanvotec_image_thumbnail_delete);
        assertEquals(View.VISIBLE, images.getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.lanvotec_createtopic_addbutton).getVisibility());
        click(images, R.id.lanvotec_image_thumbnail_delete);
        assertEquals(0, images.getChildCount());
        assertEquals(View.VISIBLE, view.findViewById(R.id.lanvotec_createtopic_addbutton).getVisibility());
        assertNull(DraftStore.loadDraft(sdk.activity));
    }

    @Test
    public void anEmptyTextIsRefusedAndALoggedOutUserIsAskedToLogIn() throws Exception {
        PublishTopicPage page = openTopicPage();
        EditText content = (EditText) page.getPageView().findViewById(R.id.lanvotec_topic_detail_content);
        // Text of spaces only counts as empty and is refused with a toast.
        content.setText("  ");
        click(page.getPageView(), R.id.lanvotec_titlebar_right);
        assertEquals(sdk.activity.getString(R.string.s_kt_content_empty_limit), ShadowToast.getTextOfLatestToast());

        // Once logged out, a non-empty text pushes LoginPage and nothing reaches topic creation.
        UserManager.getInstance().setCurUser(null);
        content.setText("你好");
        click(page.getPageView(), R.id.lanvotec_titlebar_right);
        assertTrue(PageManager.getTopPage() instanceof LoginPage);
        assertNull(sdk.server.lastParams("game/topic/create"));
    }

    @Test
    public void aReplyWithAnImageIsPostedAndCountsOnTheTopic() throws Exception {
        UserProfile bob = sdk.user("bob");
        sdk.post(bob, "一起来跳");
        FeedItem topic = sdk.topicsOf(bob).get(0);
        PublishReplyPage page = sdk.open(new PublishReplyPage(true, topic));
        View view = page.getPageView();
        ((EditText) view.findViewById(R.id.lanvotec_create_topicreply_content)).setText("我也来");
        sdk.pickImage(page, R.id.lanvotec_create_topicreply_addbutton);
        waitFor(() -> ((ImageView) view.findViewById(R.id.lanvotec_image_thumbnail)).getDrawable() != null);
        assertEquals(View.VISIBLE, view.findViewById(R.id.lanvotec_create_topicreply_image_open_group).getVisibility());

        click(view, R.id.lanvotec_titlebar_right);
        waitFor(page::isClosed);
        assertEquals(sdk.activity.getString(R.string.s_kt_reply_success), ShadowToast.getTextOfLatestToast());
        // The reply count rises on the FeedItem passed to the page as well as on the server.
        assertEquals(1, topic.getReplyCount());
        assertEquals(1, sdk.topicsOf(bob).get(0).getReplyCount());
        assertTrue(sdk.server.lastParams("topic/reply/create").get("images0") instanceof byte[]);
    }

    @Test
    public void aBannedReplyShowsWhenTheBanEnds() throws Exception {
        UserProfile bob = sdk.user("bob");
        sdk.post(bob, "一起来跳");
        // The ban ends an hour from now, in seconds since the epoch.
        long until = System.currentTimeMillis() / 1000 + 3600;
        sdk.server.ban(sdk.me.userId, until);
        PublishReplyPage page = sdk.open(new PublishReplyPage(true, sdk.topicsOf(bob).get(0)));
        ((EditText) page.getPageView().findViewById(R.id.lanvotec_create_topicreply_content)).setText("我也来");
        click(page.getPageView(), R.id.lanvotec_titlebar_right);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows the ban's end to the minute, and the page stays open.
        String at = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(until * 1000);
        assertEquals(sdk.activity.getString(R.string.s_kt_limit_date_format, at), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isClosed());
    }
}
