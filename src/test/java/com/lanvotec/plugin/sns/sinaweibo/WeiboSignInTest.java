/*
 * Runs the Weibo sign-in against an SdkServer through SnsLoginHelper, the plugin's
 * KTSinaWeiboActivity and its authorization alert. It then checks the logged-in user, the server's
 * recorded parameters and the screens shown. answerWeiboClient builds the activity from the intent
 * that was started and clicks the chosen alert button. The result reaches loggedIn through
 * listener, and until polls for it while idling the main looper. start points the client at the
 * server, initializes the contexts and waits for fresh base info; stop undoes it. Other tests
 * cover the wait dialog, a recreated share screen and the nickname rules.
 */
package com.lanvotec.plugin.sns.sinaweibo;

import static com.elmetia.Answers.call;
import static com.elmetia.Answers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dralevo.run.activity.R;
import com.elmetia.api.GameApi;
import com.elmetia.controller.ControllerHost;
import com.elmetia.controller.SnsNicknameController;
import com.elmetia.core.AppContext;
import com.elmetia.core.CoreContext;
import com.elmetia.core.SessionManager;
import com.elmetia.dialog.SnsLoginHelper;
import com.elmetia.dialog.WaitDialog;
import com.elmetia.friend.LoginPage;
import com.elmetia.friend.PageManager;
import com.elmetia.friend.SettingsPage;
import com.elmetia.friend.UserProfilePage;
import com.elmetia.login.LoginManager;
import com.elmetia.login.LoginSettings;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.UserProfile;
import com.elmetia.request.ResponseObject;
import com.elmetia.res.R.IdRes;
import com.elmetia.tab.TabManager;
import com.elmetia.user.OperationListener;
import com.elmetia.user.UserManager;
import com.elmetia.widget.HorizontalListView;
import com.lanvotec.plugin.sns.KTSNS;
import com.lanvotec.plugin.sns.KTSNSUser;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.SdkServer;

/**
 * Sign-in with Sina Weibo from the login view's Weibo button, through the plugin, the Weibo client
 * and Weibo of the stand-in, against the server stand-in; and the plugin's share screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboSignInTest {
	/** The Weibo account signed in on the stand-in's client. */
	private static final String WEIBO_UID = "2011223344";
	private SdkServer server;
	private Activity activity;
	private Activity weiboClient;
	/**
	 * Null until the listener is called, so tests wait for non-null and then read true or false.
	 */
	private Boolean loggedIn;
	private final OperationListener listener = (ok, code, message) -> loggedIn = ok;

	@Before
	public void start() throws Exception {
		server = new SdkServer().start();
		System.setProperty("elmetia.server.url", server.getBaseUrl());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppContext.init(activity, "key", "secret");
		CoreContext.init(activity);
		SessionManager.fetchBaseInfo(activity, null);
		// fetchBaseInfo is given no listener, so until polls BaseInfo.ensureFresh to learn when
		// the fetch has landed.
		until(BaseInfo::ensureFresh);
		LoginManager.setUser(null);
	}

	@After
	public void stop() {
		CoreContext.dismiss();
		server.stop();
		System.clearProperty("elmetia.server.url");
	}

	private static void until(BooleanSupplier done) throws InterruptedException {
		// Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round so
		// posted callbacks run. The final assert fails the test if the condition never held.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private String weibo() {
		// The first plugin that supports authorize for China; SnsLoginHelper is given its name.
		return KTSNS.pluginsWithActionSupported(activity, "authorize", "China", true).get(0).getName(activity);
	}

	/** Taps the Weibo button of the login view and answers the Weibo client's authorization. */
	private void signInWithWeibo(int answer) throws InterruptedException {
		SnsLoginHelper.snsLogin(new ControllerHost(), activity, weibo(), listener, new LoginSettings());
		answerWeiboClient(answer);
	}

	/** Answers the authorization that the Weibo client was started for. */
	private void answerWeiboClient(int answer) throws InterruptedException {
		// The intent the helper started must target KTSinaWeiboActivity. Building the activity
		// from it runs the authorization, whose alert is then answered with the given button.
		Intent sso = shadowOf(activity).getNextStartedActivity();
		assertEquals(KTSinaWeiboActivity.class.getName(), sso.getComponent().getClassName());
		weiboClient = Robolectric.buildActivity(KTSinaWeiboActivity.class, sso).setup().get();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
	}

	private static EditText nicknameEdit() {
		// The field is looked up in CoreContext's root view, so null means the nickname screen is
		// not shown.
		return (EditText) CoreContext.getRootView().findViewById(R.id.lanvotec_sns_register_nickname);
	}

	private static UserProfile me() {
		return UserManager.getInstance().getCurUser();
	}

	@Test
	public void newWeiboUserPicksANicknameAndIsLoggedInWithTheWeiboProfile() throws Exception {
		// A Weibo account with no game account leads to the nickname screen, filled in from the
		// Weibo profile.
		signInWithWeibo(AlertDialog.BUTTON_POSITIVE);
		until(() -> nicknameEdit() != null);
		assertEquals("跳跳小王", nicknameEdit().getText().toString());
		CoreContext.getRootView().findViewById(R.id.lanvotec_sns_register_confirm).performClick();
		until(() -> loggedIn != null);
		assertTrue(loggedIn);
		assertEquals("跳跳小王", me().nickname);
		// register_by_sns gets snstype sina_weibo and the Weibo uid.
		Map<String, Object> registered = server.lastParams("user/account/register_by_sns");
		assertEquals("sina_weibo", registered.get("snstype"));
		assertEquals(WEIBO_UID, registered.get("sns_user_id"));
		// The avatar upload is done once headUrl points at the server; modifyprofile then carries
		// the image as bytes, along with the city and gender from the Weibo profile.
		until(() -> me().headUrl != null && me().headUrl.startsWith(server.getBaseUrl()));
		Map<String, Object> profile = server.lastParams("user/account/modifyprofile");
		assertTrue(profile.get("headdata") instanceof byte[]);
		assertEquals("北京 海淀区", profile.get("city"));
		assertEquals("1", profile.get("gender"));
	}

	@Test
	public void newWeiboUserFromTheWindowsLoginPageAfterALogOutSeesTheProfile() throws Exception {
		UserManager.getInstance().setCurUser(
				(UserProfile) call(l -> GameApi.getInstance().registerAccount("" + BaseInfo.gameId, "跳跳甲", "abc123", l)).getData());
		CoreContext.showTabs();
		// the profile has loaded the user and the games played before the log out
		waitFor(() -> PageManager.getTopPage() instanceof UserProfilePage
				&& ((HorizontalListView) PageManager.getTopPage().getPageView().findViewById(IdRes.gameList)).getAdapter() != null);
		PageManager.getTopPage().goNextPage(new SettingsPage(true));
		PageManager.getTopPage().getPageView().findViewById(IdRes.logoutButton).performClick();
		// Confirming logout clears the user, and the tab then shows a LoginPage whose snsIcon
		// starts the authorization.
		ShadowDialog.getLatestDialog().findViewById(R.id.lanvotec_loginout_dialog_comfirm).performClick();
		waitFor(() -> PageManager.getTopPage() instanceof LoginPage);
		PageManager.getTopPage().getPageView().findViewById(IdRes.snsIcon).performClick();
		answerWeiboClient(AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> nicknameEdit() != null);
		CoreContext.getRootView().findViewById(R.id.lanvotec_sns_register_confirm).performClick();
		// The success toast's text is the s_kt_login_success string.
		waitFor(() -> activity.getString(R.string.s_kt_login_success).equals(ShadowToast.getTextOfLatestToast()));
		// tab 我 shows the new user's profile
		waitFor(() -> TabManager.getInstance().getCurrentTab().getPage() instanceof UserProfilePage && "跳跳小王".equals(
				((TextView) TabManager.getInstance().getCurrentTab().getPage().getPageView().findViewById(IdRes.nickname)).getText().toString()));
	}

	@Test
	public void returningWeiboUserIsLoggedInDirectly() throws Exception {
		Boolean[] made = new Boolean[1];
		// The call answers asynchronously, so made[0] records its success and is polled before
		// signing in.
		GameApi.getInstance().registerBySns("" + BaseInfo.gameId, "老玩家", WEIBO_UID, "sina_weibo", r -> made[0] = r.isSuccess());
		until(() -> made[0] != null);
		signInWithWeibo(AlertDialog.BUTTON_POSITIVE);
		until(() -> loggedIn != null);
		assertTrue(loggedIn);
		assertEquals("老玩家", me().nickname);
		// A returning user skips the nickname screen, and the Weibo activity finishes.
		assertNull(nicknameEdit());
		assertTrue(weiboClient.isFinishing());
	}

	@Test
	public void cancelledAuthorizationShowsTheCancelledMessage() throws Exception {
		// The negative button refuses authorization: an auth-fail toast shows, the Weibo activity
		// finishes, no login_by_sns request is made and no user is set.
		signInWithWeibo(AlertDialog.BUTTON_NEGATIVE);
		until(() -> activity.getString(R.string.s_kt_auth_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(weiboClient.isFinishing());
		assertNull(server.lastParams("user/account/login_by_sns"));
		assertNull(me());
	}

	@Test
	public void aBlankNicknameWhoseWeiboProfileCannotBeHadIsNotLoggedIn() throws Exception {
		// A successful login answer with a one-space nickname is passed to handleLoginResponse
		// directly. When the Weibo profile is then refused with the negative button, the listener
		// gets false and no user is set.
		ResponseObject login = new ResponseObject(true);
		UserProfile blank = new UserProfile();
		blank.nickname = " ";
		login.setData(blank);
		SnsLoginHelper.handleLoginResponse(activity, login, weibo(), WEIBO_UID, listener);
		answerWeiboClient(AlertDialog.BUTTON_NEGATIVE);
		until(() -> loggedIn != null);
		assertFalse(loggedIn);
		assertNull(me());
	}

	@Test
	public void theWaitDialogLeftWithBackShowsAgain() {
		WaitDialog wait = new WaitDialog();
		wait.show();
		Dialog first = ShadowDialog.getLatestDialog();
		// The first dialog is left with back and the looper idled. A second show must then make a
		// new dialog rather than reuse the old one, and that dialog must be showing.
		first.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		wait.show();
		assertNotSame(first, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aRecreatedShareScreenDoesNotSendTheStatusAgain() {
		Intent share = new Intent(activity, KTSinaWeiboActivity.class).putExtra("type", KTPluginSinaWeibo.KEY_SINASHARE).putExtra("appKey", "key")
				.putExtra("content", "我跳了一千米");
		// Creating the activity with a non-null saved-state Bundle recreates it, and no alert
		// dialog may appear then.
		Robolectric.buildActivity(KTSinaWeiboActivity.class, share).create(new Bundle());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void nicknameMustBe2To30WideCharactersOfLettersDigitsAndHanzi() throws Exception {
		KTSNSUser weiboUser = new KTSNSUser();
		weiboUser.setUserId(WEIBO_UID);
		weiboUser.setSnsType("sina_weibo");
		// The nickname screen is pushed directly with a Weibo user, without any authorization.
		new ControllerHost().pushController(activity, new SnsNicknameController(activity, weiboUser, listener, new LoginSettings(), 0));
		assertEquals("请输入2-30个字符的昵称", nicknameEdit().getHint().toString());
		// Each row is a nickname and the name of the string resource expected in the toast.
		// Sixteen hanzi at two each make 32, over the limit of 30.
		String[][] refused = { { "", "s_kt_register_username_null" }, { "a", "s_kt_youmeng_nickname_length_limit" },
				{ "跳跳跳跳跳跳跳跳跳跳跳跳跳跳跳跳", "s_kt_youmeng_nickname_length_limit" },
				{ "ab c", "s_kt_input_nickname_noformat" }, { "小王!", "s_kt_input_nickname_noformat" } };
		for (String[] r : refused) {
			nicknameEdit().setText(r[0]);
			CoreContext.getRootView().findViewById(R.id.lanvotec_sns_register_confirm).performClick();
			// The expected message is looked up by resource name, and the nickname is the assert
			// message, naming the row that fails.
			int message = activity.getResources().getIdentifier(r[1], "string", activity.getPackageName());
			assertEquals(r[0], activity.getString(message), ShadowToast.getTextOfLatestToast());
		}
		// A short sleep gives any stray request time to arrive before checking that
		// register_by_sns was never called.
		Thread.sleep(100);
		assertNull(server.lastParams("user/account/register_by_sns"));
		// Two hanzi, a digit and another hanzi make 2+2+1+2 = 7 wide characters, within range, and
		// a digit is allowed.
		nicknameEdit().setText("小王2号");
		CoreContext.getRootView().findViewById(R.id.lanvotec_sns_register_confirm).performClick();
		until(() -> loggedIn != null);
		assertTrue(loggedIn);
		assertEquals("小王2号", me().nickname);
		// After success the nickname screen is gone or hidden.
		assertFalse(nicknameEdit() != null && nicknameEdit().isShown());
	}
}
