/*
 * Drives the settings page through its rows as a user would: each test builds a CommunityFixture,
 * opens the profile window, taps the title bar's right button and takes the page then on top of
 * PageManager. Each change is checked twice. The page's views show it, and onServer reads the
 * profile back through the API. The page could update its own display even if the request failed,
 * so both checks are needed. The fixture is stopped after every test, and open is what creates it,
 * so every test calls open first.
 */
package com.elmetia.friend;

import static com.elmetia.Answers.call;
import static com.elmetia.friend.CommunityFixture.click;
import static com.elmetia.friend.CommunityFixture.text;
import static com.elmetia.Answers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.elmetia.activity.GetPhotoActivity;
import com.elmetia.core.AppContext;
import com.elmetia.login.LoginManager;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.UserProfile;
import com.elmetia.res.R.IdRes;
import com.elmetia.tab.TabManager;

import java.text.SimpleDateFormat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each row of the settings page, and logging out, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsPageTest {
    /**
     * Set by open, one fixture per test. The profile page is kept so tests can check what it shows
     * after a change made on the settings page.
     */
    private CommunityFixture f;
    private UserProfilePage profile;

    /** The settings page, opened from the profile tab's title bar. */
    private SettingsPage open(String email) throws Exception {
        // The email argument goes to the fixture; the log-out tests use it to start with or
        // without a linked email.
        f = new CommunityFixture(email);
        profile = f.openWindow();
        // The settings page opens on top of the profile page, so the top page right after this
        // click is the settings page.
        click(profile, IdRes.titleRightButton);
        return (SettingsPage) PageManager.getTopPage();
    }

    /**
     * Runs after each test; f is only set once open has run, so a test that never calls open would
     * reach stop with f still null.
     */
    @After
    public void stop() {
        f.stop();
    }

    private UserProfile onServer() {
        // Reads the current user's profile back from the server, so assertions see what was stored
        // rather than what the page shows.
        return (UserProfile) call(l -> f.api.getUserProfile(BaseInfo.gameId, f.me.userId, l)).getData();
    }

    /** Types into the edit page's inputs and confirms. */
    private void submit(PageRequest page, String first, String second) {
        ((EditText) page.getPageView().findViewById(IdRes.primary_input)).setText(first);
        ((EditText) page.getPageView().findViewById(IdRes.secondary_input)).setText(second);
        // Single-input edits pass an empty second value; the confirm click runs whatever check the
        // edit page makes on the typed text.
        click(page, IdRes.confirm_button);
    }

    private static int width(ImageView image) {
        // Width in pixels of the bitmap an image view shows; the cast assumes the drawable is a
        // BitmapDrawable.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void theAvatarIsPickedCroppedUploadedAndShownOnTheProfileAndTheTab() throws Exception {
        SettingsPage page = open(null);
        click(page, IdRes.headImageItem);
        // The avatar row starts GetPhotoActivity; building that activity from the started intent
        // lets the test answer both its gallery and its crop requests.
        GetPhotoActivity gallery = Robolectric.buildActivity(GetPhotoActivity.class,
                shadowOf(f.activity).getNextStartedActivity()).setup().get();
        // The first request for a result is the pick; answering it with a content URI leads the
        // activity to ask next for a crop.
        Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos/1")));
        Intent crop = shadowOf(gallery).getNextStartedActivityForResult().intent;
        // A 30 by 30 bitmap returned as the crop's data extra; 30 is the width every later check
        // expects wherever the avatar is shown.
        Bitmap cropped = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        shadowOf(gallery).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        // Waits until the upload has given the server profile a non-empty head URL before looking
        // at any view.
        waitFor(() -> !onServer().headUrl.isEmpty());
        // The indicator image of tab 3 and the settings page's head image are asserted at once
        // after the upload.
        ImageView tab = (ImageView) TabManager.getInstance().getTab(3).getIndicator().findViewById(IdRes.kt_imageView);
        assertEquals(30, width(tab));
        assertEquals(30, width((ImageView) page.getPageView().findViewById(IdRes.headImage)));
        // The profile page beneath is only waited for, since it updates on its own schedule.
        waitFor(() -> width((ImageView) profile.getPageView().findViewById(IdRes.avatar)) == 30);
    }

    @Test
    public void theGenderIsChosenFromThePopupMenu() throws Exception {
        SettingsPage page = open(null);
        click(page, IdRes.genderItem);
        // The gender row opens a popup window whose content view holds the menu entries as
        // children.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The entry at index 1 should end with 女 on the page and gender 2 on the server.
        menu.getChildAt(1).performClick();
        waitFor(() -> "女".equals(text(page, IdRes.genderText)));
        assertEquals(2, onServer().gender);
    }

    @Test
    public void theNicknameIsChangedOnTheEditPage() throws Exception {
        SettingsPage page = open(null);
        click(page, IdRes.nicknameItem);
        PageRequest edit = (PageRequest) PageManager.getTopPage();
        // Only the first input matters for a nickname, so the second is left empty.
        submit(edit, "新名字", "");
        waitFor(() -> "新名字".equals(text(page, IdRes.nicknameText)));
        assertEquals("新名字", onServer().nickname);
        // A successful save closes the edit page.
        assertTrue(edit.isClosed());
    }

    @Test
    public void aSetPasswordIsChangedOnlyWithTheRightOldOne() throws Exception {
        SettingsPage page = open(null);
        click(page, IdRes.passwordItem);
        PageRequest edit = (PageRequest) PageManager.getTopPage();
        // Old password first, new one second; a wrong old password gives the 密码错误 toast and leaves
        // the same edit page open for the retry.
        submit(edit, "wrong1", "newpw1");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The retry uses the right old password; logging in afterwards with the new one proves the
        // change reached the server.
        submit(edit, "pw1234", "newpw1");
        waitFor(edit::isClosed);
        assertTrue(call(l -> f.api.loginWithPassword("me", "newpw1", f.game, l)).isSuccess());
    }

    @Test
    public void aBannedUserIsToldWhenThePasswordMayBeChanged() throws Exception {
        SettingsPage page = open(null);
        // Ban end in epoch seconds, two hours ahead. The toast shows it in local time to the
        // minute, so the expected text is formatted from the same value times 1000.
        long until = System.currentTimeMillis() / 1000 + 7200;
        // The ban is set before the password row is opened, so it is the password request that
        // gets refused.
        f.server.ban(f.me.userId, until);
        click(page, IdRes.passwordItem);
        submit((PageRequest) PageManager.getTopPage(), "pw1234", "newpw1");
        String at = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(until * 1000);
        waitFor(() -> AppContext.getContext().getString(com.elmetia.res.R.StringRes.error_restricted_until, at)
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPasswordIsSetWhenNoneIsSet() throws Exception {
        SettingsPage page = open(null);
        // With passwordSet at 0 the row opens an edit that takes only the new password.
        f.me.passwordSet = 0;
        click(page, IdRes.passwordItem);
        PageRequest edit = (PageRequest) PageManager.getTopPage();
        submit(edit, "setpw1", "");
        waitFor(edit::isClosed);
        assertTrue(call(l -> f.api.loginWithPassword("me", "setpw1", f.game, l)).isSuccess());
    }

    @Test
    public void anEmailIsLinkedOnlyWhenValid() throws Exception {
        SettingsPage page = open(null);
        click(page, IdRes.setEmailItem);
        PageRequest edit = (PageRequest) PageManager.getTopPage();
        submit(edit, "me@", "");
        // The invalid-email toast is asserted right after the click, with no wait, so it appears
        // before any reply from the server.
        assertEquals(AppContext.getContext().getString(com.elmetia.res.R.StringRes.email_invalid), ShadowToast.getTextOfLatestToast());
        submit(edit, "me@example.com", "");
        waitFor(edit::isClosed);
        // The server holds the email before the page's status text is checked.
        assertEquals("me@example.com", onServer().email);
        waitFor(() -> "me@example.com".equals(text(page, IdRes.emailStatus)));
    }

    @Test
    public void thePrivacyPolicyShowsTheServersText() throws Exception {
        SettingsPage page = open(null);
        click(page, IdRes.privacyPolicyItem);
        // The terms page is waited for, since it may reach the top only after its text has been
        // fetched.
        waitFor(() -> PageManager.getTopPage() instanceof TermsPage);
        // The content is checked for a phrase of the policy rather than compared whole.
        assertTrue(text(PageManager.getTopPage(), IdRes.terms_content).contains("隐私政策"));
    }

    @Test
    public void receivingNewsIsKeptPerUser() throws Exception {
        SettingsPage page = open(null);
        // Unchecking the box stores the choice per user id; a fresh profile's loadNewStatus reads
        // it back.
        click(page, IdRes.receiveNewStatusCheckbox);
        UserProfile again = new UserProfile();
        again.userId = f.me.userId;
        again.loadNewStatus(f.activity);
        assertFalse(again.receiveNewStatus);
        // Another user id has no stored choice, so it reads as on.
        again.userId = "another";
        again.loadNewStatus(f.activity);
        assertTrue(again.receiveNewStatus);
    }

    @Test
    public void withAnEmailLogOutLeavesTheWindowLoggedOut() throws Exception {
        // With an email linked, log-out goes straight through without a dialog.
        SettingsPage page = open("me@example.com");
        click(page, IdRes.logoutButton);
        assertFalse(LoginManager.isLoggedIn());
        assertTrue(page.isClosed());
        waitFor(() -> PageManager.getTopPage() instanceof LoginPage);
        // After log-out the window stays on tab 3 with the login page on top.
        assertEquals(3, TabManager.getInstance().getCurrentIndex());
    }

    @Test
    public void withoutAnEmailLogOutOffersToLinkOneFirst() throws Exception {
        SettingsPage page = open(null);
        click(page, IdRes.logoutButton);
        // Without an email, log-out first shows a dialog; its edit button opens an email edit page
        // and keeps the user logged in.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.dralevo.run.activity.R.id.lanvotec_loginout_dialog_edit).performClick();
        assertTrue(PageManager.getTopPage() instanceof PageRequest);
        assertTrue(LoginManager.isLoggedIn());

        // Closing that edit page and logging out again, the dialog's confirm button logs out
        // without linking an email.
        PageManager.getTopPage().close();
        click(page, IdRes.logoutButton);
        ShadowDialog.getLatestDialog().findViewById(com.dralevo.run.activity.R.id.lanvotec_loginout_dialog_comfirm).performClick();
        assertFalse(LoginManager.isLoggedIn());
        waitFor(() -> PageManager.getTopPage() instanceof LoginPage);
    }
}
