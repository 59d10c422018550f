/*
 * Gives each test one environment. It starts SdkServer, points the SDK at it through a system
 * property, sets the SDK up on a Robolectric activity, fetches base info, registers and logs in
 * "me" as the current user, and shows the window. stop undoes these steps in reverse order. The
 * helpers register users and post topics through GameApi, read a user's topics back, attach pages
 * to the window, walk the gallery pick, write a PNG for it, and click or read views. Each click
 * idles the main looper, so work posted by the click runs before the test checks.
 */
package com.elmetia.friend;

import static com.elmetia.Answers.call;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elmetia.activity.GetPhotoActivity;
import com.elmetia.api.GameApi;
import com.elmetia.core.AppContext;
import com.elmetia.core.CoreContext;
import com.elmetia.core.ListItemAdapter;
import com.elmetia.core.SessionManager;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.FeedItem;
import com.elmetia.model.UserProfile;
import com.elmetia.response.parse.Pagination;
import com.elmetia.user.UserManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.SdkServer;

/**
 * The SDK started on an activity against the server stand-in, with "me" logged in and the SDK's
 * window shown, as the community's screens run; and the steps the topic tests share.
 */
class TopicFixture {
    final SdkServer server;
    final Activity activity;
    final GameApi api = GameApi.getInstance();
    /**
     * Game id as a string, the form the account and list calls take.
     */
    final String game;
    final UserProfile me;

    TopicFixture() throws Exception {
        server = new SdkServer().start();
        // Set before the SDK is initialised, so the SDK sends its requests to this server.
        System.setProperty("elmetia.server.url", server.getBaseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.init(activity, "key", "secret");
        CoreContext.init(activity);
        // Base info must be fetched before game is derived from BaseInfo.gameId on the next line.
        call(l -> SessionManager.fetchBaseInfo(activity, l));
        game = "" + BaseInfo.gameId;
        me = user("me");
        UserManager.getInstance().setCurUser(me);
        // Shown last, once a current user is set.
        CoreContext.show();
    }

    void stop() {
        // Teardown in reverse order: window, then server, then the property.
        CoreContext.dismiss();
        server.stop();
        System.clearProperty("elmetia.server.url");
    }

    UserProfile user(String name) {
        // Every user gets the password pw1234; the returned profile carries the token later calls
        // need.
        call(l -> api.registerAccount(game, name, "pw1234", l));
        return (UserProfile) call(l -> api.loginWithPassword(name, "pw1234", game, l)).getData();
    }

    /** Posts a topic as the user, without an image. */
    void post(UserProfile user, String text) {
        // Fails the test at once if the post is refused, so later steps never look for a topic
        // that is not there.
        assertTrue(call(l -> api.postTopic(text, 0, new ArrayList<byte[]>(), BaseInfo.gameId, user.token, l)).isSuccess());
    }

    /** The user's topics as the server lists them, newest first. */
    @SuppressWarnings("unchecked")
    ArrayList<FeedItem> topicsOf(UserProfile user) {
        // The first page with up to 100 items, read with me's token whoever the user is.
        return ((Pagination<FeedItem>) call(l -> api.listUserTopics(game, user.userId, 0, 100, 0, 0, 0, me.token, l))
                .getData()).getItems();
    }

    /** Shows the page in the SDK's window, as the screen that opens it would. */
    <T extends BasePage> T open(T page) {
        // Attaches the page to the container CoreContext shows and hands the same page back.
        page.attachTo(CoreContext.getContainer());
        return page;
    }

    /** Picks an image from the gallery through the page's add button and its menu. */
    void pickImage(BasePage page, int addButton) throws Exception {
        click(page.getPageView(), addButton);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup entries = (ViewGroup) menu.getContentView();
        // The gallery entry is taken as the menu's last child.
        entries.getChildAt(entries.getChildCount() - 1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        GetPhotoActivity gallery = Robolectric.buildActivity(GetPhotoActivity.class, started).setup().get();
        Intent request = shadowOf(gallery).getNextStartedActivityForResult().intent;
        // The gallery's result is a file URI of a generated PNG.
        shadowOf(gallery).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png())));
    }

    /** A small PNG file, as a photo in the gallery. */
    static File png() throws Exception {
        // 8 by 6 RGB pixels. Each row is a filter byte followed by three bytes per pixel, so 6
        // rows of 25 bytes, 150 in all.
        int w = 8, h = 6;
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int i = 0; i < raw.length; i++) {
            // Every 25th byte starts a row and gets filter type 0; the rest are 0x80.
            raw[i] = (byte) (i % (1 + 3 * w) == 0 ? 0 : 0x80);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        // Larger than the input so a single deflate call can hold the finished stream; zlen is the
        // count of bytes written.
        byte[] z = new byte[raw.length + 64];
        int zlen = deflater.deflate(z);
        File f = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The eight-byte PNG signature.
            out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
            // IHDR: width and height as 4-byte big-endian values, here under 256 so one byte each,
            // then bit depth 8, colour type 2 for RGB, and zero for compression, filter and
            // interlace.
            chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 });
            chunk(out, "IDAT", java.util.Arrays.copyOf(z, zlen));
            chunk(out, "IEND", new byte[0]);
        }
        return f;
    }

    /**
     * Writes one PNG chunk: the data length as 4 big-endian bytes, the type, the data, then a
     * CRC32 over type and data.
     */
    private static void chunk(FileOutputStream out, String type, byte[] data) throws Exception {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes("US-ASCII"));
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    static View row(ListView list, int position) {
        // Builds a fresh row view from the list's adapter, with no old view to reuse.
        return ListItemAdapter.from(list).getView(position, null, list);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Runs what the click posted to the main thread before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }


}
