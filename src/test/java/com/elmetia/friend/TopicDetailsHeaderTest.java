/*
 * Checks the topic header's like, report, delete, image and avatar actions, each through a
 * DetailPage that holds only the header, with users "me" and "bob" on a TopicFixture that is
 * started again before each test. Results are read from the header's views and toasts, and from
 * the server, either through the fixture's topic list or through the last parameters the server
 * received. Who counts as logged in comes from UserManager's current user, which one test clears
 * and restores to see the header both ways.
 */
package com.elmetia.friend;

import static com.elmetia.friend.TopicFixture.click;
import static com.elmetia.friend.TopicFixture.text;
import static com.elmetia.Answers.call;
import static com.elmetia.Answers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.dralevo.run.activity.R;
import com.elmetia.dialog.TopicDetailsHeader;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.FeedItem;
import com.elmetia.model.UserProfile;
import com.elmetia.user.UserManager;
import com.elmetia.widget.YoMoveImage;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The header of a topic, in the topic's detail screen as far as that screen holds it. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailsHeaderTest {
    /**
     * Started before each test and stopped after it; bob is a second registered user whose topics
     * "me" acts on.
     */
    private TopicFixture sdk;
    private UserProfile bob;

    /** The detail screen of a topic, absent from the program: a sub page showing the header. */
    static class DetailPage extends BasePage {
        final FeedItem topic;

        DetailPage(FeedItem topic) {
            super(true);
            this.topic = topic;
        }

        /**
         * No layout resource: inflateLayout below ignores the id and builds the view itself.
         */
        protected int getLayoutId() {
            return 0;
        }

        protected View inflateLayout(int layoutId, ViewGroup root) {
            // The header is built when the page inflates, so it reads the current user at that
            // moment; the report test relies on this by changing the user before calling header.
            root.addView(new TopicDetailsHeader(this, topic).getView());
            return root;
        }

        protected void initContentView(View contentView) {
        }

        public int[] getClickViewIds() {
            return null;
        }

        protected void onFirstShow() {
        }
    }

    @Before
    public void start() throws Exception {
        sdk = new TopicFixture();
        bob = sdk.user("bob");
    }

    @After
    public void stop() {
        sdk.stop();
    }

    private View header(UserProfile creator) {
        // Posts one topic as the creator and opens the first of the creator's topics; since the
        // list is newest first, that is the one just posted.
        sdk.post(creator, "一起来跳");
        return sdk.open(new DetailPage(sdk.topicsOf(creator).get(0))).getPageView();
    }

    @Test
    public void aLikeCountsUp() {
        View header = header(bob);
        // The count starts at zero, formatted through the praise string.
        assertEquals(sdk.activity.getString(R.string.s_kt_discussion_praise, 0), text(header.findViewById(R.id.lanvotec_topic_detail_like_num)));
        click(header, R.id.lanvotec_topic_detail_button_like);
        waitFor(() -> text(header.findViewById(R.id.lanvotec_topic_detail_like_num)).equals(sdk.activity.getString(R.string.s_kt_discussion_praise, 1)));
        // The success toast comes with the updated count, and the server's count confirms the like
        // was stored.
        assertEquals(sdk.activity.getString(R.string.s_kt_likesuccess_discussion), ShadowToast.getTextOfLatestToast());
        assertEquals(1, sdk.topicsOf(bob).get(0).getLikeCount());
    }

    @Test
    public void anothersTopicIsReportedAfterAConfirmButOnesOwnIsNot() {
        View header = header(bob);
        // bob's topic offers "me" no delete button.
        assertEquals(View.GONE, header.findViewById(R.id.lanvotec_topic_detail_button_delete).getVisibility());
        click(header, R.id.lanvotec_topic_detail_button_report);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(sdk.activity.getString(R.string.s_kt_confirm_report), text(confirm.findViewById(R.id.lanvotec_dialog_message)));
        // Clicking the positive button inside the dialog's decor view sends the report; the
        // server's last report call must carry this topic's id as type_id.
        click(confirm.getWindow().getDecorView(), R.id.lanvotec_dialog_positive_button);
        waitFor(() -> sdk.activity.getString(R.string.s_kt_report_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("" + sdk.topicsOf(bob).get(0).getTopicId(), sdk.server.lastParams("message/report/create").get("type_id"));

        // Seen logged out, one's own topic offers a report; once logged in, it is refused.
        UserManager.getInstance().setCurUser(null);
        // This header is built while nobody is logged in, so it shows a report button even on the
        // user's own topic.
        View own = header(sdk.me);
        assertEquals(View.VISIBLE, own.findViewById(R.id.lanvotec_topic_detail_button_report).getVisibility());
        UserManager.getInstance().setCurUser(sdk.me);
        // Logged back in as the creator, the click is refused with a toast and opens no new
        // dialog, so the latest dialog is still the first confirm.
        click(own, R.id.lanvotec_topic_detail_button_report);
        assertEquals(sdk.activity.getString(R.string.s_kt_report_error), ShadowToast.getTextOfLatestToast());
        assertEquals(confirm, ShadowDialog.getLatestDialog());
    }

    @Test
    public void ownTopicIsDeletedAfterAConfirmAndLeavesTheUsersTopics() {
        sdk.post(sdk.me, "第一个话题");
        sdk.post(sdk.me, "第二个话题");
        // The own topics list is opened first so the delete can be seen reaching it.
        UserTopicPage mine = sdk.open(new UserTopicPage(sdk.me, true, null));
        ListView list = (ListView) mine.getPageView().findViewById(R.id.lanvotec_topic_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The count before deleting, to check it drops by exactly one.
        int count = UserManager.getInstance().getCurUser().topicCount;
        // Newest first, so index 0 is the second topic and the first one is what remains after the
        // delete.
        DetailPage detail = new DetailPage(sdk.topicsOf(sdk.me).get(0));
        // Opened over the list page rather than attached directly, so the list stays beneath and
        // must reflect the delete.
        mine.goNextPage(detail);
        View header = detail.getPageView();
        assertEquals(View.GONE, header.findViewById(R.id.lanvotec_topic_detail_button_report).getVisibility());

        click(header, R.id.lanvotec_topic_detail_button_delete);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.lanvotec_dialog_positive_button);
        // Once the server lists one topic, the list below must hold only "第一个话题".
        waitFor(() -> sdk.topicsOf(sdk.me).size() == 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("第一个话题", text(TopicFixture.row(list, 0).findViewById(R.id.lanvotec_topic_item_content)));
        assertEquals(count - 1, UserManager.getInstance().getCurUser().topicCount);
    }

    @Test
    public void theImageOpensThePreviewAndTheAvatarTheCreatorsProfile() throws Exception {
        ArrayList<byte[]> images = new ArrayList<byte[]>();
        images.add(Files.readAllBytes(TopicFixture.png().toPath()));
        // Posted as bob with one image, the 8 by 6 PNG written by TopicFixture.png.
        call(l -> sdk.api.postTopic("看图", 0, images, BaseInfo.gameId, bob.token, l));
        View header = sdk.open(new DetailPage(sdk.topicsOf(bob).get(0))).getPageView();
        ImageView image = (ImageView) header.findViewById(R.id.lanvotec_topic_detail_image);
        // The image becomes visible once loaded, so it is waited for before the click.
        waitFor(() -> image.getVisibility() == View.VISIBLE);

        click(header, R.id.lanvotec_topic_detail_image);
        // The preview is a dialog; its image is waited for until a drawable is set.
        YoMoveImage preview = (YoMoveImage) ShadowDialog.getLatestDialog().findViewById(R.id.lanvotec_fullscreen_image);
        waitFor(() -> preview.getDrawable() != null);
        // Closes the top page before the avatar is tried.
        PageManager.getTopPage().close();

        click(header, R.id.lanvotec_topic_detail_creator_head);
        assertTrue(PageManager.getTopPage() instanceof UserProfilePage);
    }

    @Test
    public void aBanShowsWhenItEnds() {
        // Ban end two hours from now, in epoch seconds.
        long until = System.currentTimeMillis() / 1000 + 7200;
        sdk.server.ban(sdk.me.userId, until);
        View header = header(bob);
        click(header, R.id.lanvotec_topic_detail_button_like);
        // Any toast ends the wait; the exact text, with the ban end formatted to the minute, is
        // then compared.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String at = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(until * 1000);
        assertEquals(sdk.activity.getString(R.string.s_kt_limit_date_format, at), ShadowToast.getTextOfLatestToast());
        // The refused like leaves bob's topic at zero likes.
        assertEquals(0, sdk.topicsOf(bob).get(0).getLikeCount());
    }
}
