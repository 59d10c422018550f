/*
 * Drives the account screens in a Robolectric activity against an SdkServer started for each test,
 * then checks toasts, dialogs, the server's recorded parameters and the current user. Each test
 * shows either the controller flow through KTAccountManager.showLoginView or a page attached to
 * CoreContext's container, then types into fields found by id and clicks them. start points the
 * client at the server through a system property, initializes AppContext and CoreContext and
 * fetches base info, and stop undoes this. The view, top, text, type and click helpers act on the
 * topmost visible screen, so a test follows the UI as screens stack and close. The heard list
 * collects what the login callback reports, in order.
 */
package com.elmetia.login;

import static com.elmetia.Answers.call;
import static com.elmetia.Answers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dralevo.run.activity.R;
import com.elmetia.api.GameApi;
import com.elmetia.core.AppContext;
import com.elmetia.core.CoreContext;
import com.elmetia.core.SessionManager;
import com.elmetia.friend.BasePage;
import com.elmetia.friend.LoginPage;
import com.elmetia.friend.PageManager;
import com.elmetia.friend.RegisterAccountPage;
import com.elmetia.friend.SettingsPage;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.UserProfile;
import com.elmetia.open.KTAccountManager;
import com.elmetia.res.R.IdRes;
import com.elmetia.tab.TabManager;
import com.elmetia.user.UserManager;
import com.lanvotec.plugin.sns.KTSNSAccount;
import com.lanvotec.plugin.sns.KTSNSUtils;
import com.lanvotec.plugin.sns.sinaweibo.KTSinaWeiboActivity;

import java.util.ArrayList;
import java.util.List;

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
 * The account screens against the server stand-in, a test per screen: the controllers as
 * KTAccountManager.showLoginView shows them, the pages in the page host's container.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
	/**
	 * The GameApi singleton creates accounts and profiles straight on the server, without going
	 * through any screen.
	 */
	private final GameApi api = GameApi.getInstance();
	/**
	 * Each login callback's result, in order: the nickname on success, or "failed " plus the error
	 * code. Tests compare its toString, such as "[me, failed 10101]".
	 */
	private final List<String> heard = new ArrayList<String>();
	private SdkServer server;
	private Activity activity;

	@Before
	public void start() throws Exception {
		server = new SdkServer().start();
		// The property is set before any client call so that requests reach this test's server,
		// and stop clears it again.
		System.setProperty("elmetia.server.url", server.getBaseUrl());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppContext.init(activity, "key", "secret");
		CoreContext.init(activity);
		// The login user is set to null so that each test starts with none.
		LoginManager.setUser(null);
		// Setup fails here unless fetching the base info succeeds.
		assertTrue(call(l -> SessionManager.fetchBaseInfo(activity, l)).isSuccess());
	}

	@After
	public void stop() {
		// CoreContext is dismissed before the server stops, and the property is cleared last so
		// the next start sets it afresh.
		CoreContext.dismiss();
		server.stop();
		System.clearProperty("elmetia.server.url");
	}



	private UserProfile player(String name) {
		// Registers the name with password secret1 and returns the profile from the answer's data;
		// tests later log in with that name and password.
		return (UserProfile) call(l -> api.registerAccount("" + BaseInfo.gameId, name, "secret1", l)).getData();
	}

	/** A player who has bound the email. */
	private void playerWithEmail(String name, String email) {
		UserProfile u = player(name);
		// The email is only on the local profile until updateProfileAvatar sends it, and the
		// assert stops the test if the server refuses it.
		u.email = email;
		assertTrue(call(l -> api.updateProfileAvatar("" + BaseInfo.gameId, u, null, null, l)).isSuccess());
	}

	private void showLoginView() {
		// On failure only the error code is recorded, so closing the view adds an entry such as
		// "failed 10101".
		KTAccountManager.showLoginView(true, (ok, user, error) -> heard.add(ok ? user.getNickname() : "failed " + error.code));
	}

	private LoginPage openLoginPage() {
		// The page is built directly with false and default LoginSettings and attached to the page
		// container, not shown through KTAccountManager.
		LoginPage page = new LoginPage(false, new LoginSettings());
		page.attachTo(CoreContext.getContainer());
		return page;
	}

	/** The view in the top screen: the top controller, else the top page. */
	private static View view(int id) {
		// The root view is searched first, so a controller shown above the pages wins over any
		// page; the container is searched only when no controller holds the id.
		View v = top(CoreContext.getRootView(), id);
		return v != null ? v : top(CoreContext.getContainer(), id);
	}

	private static View top(ViewGroup g, int id) {
		// Children are walked from last to first, so the most recently added screen is searched
		// first. Hidden children are skipped, and so is the page container, so pages are found
		// only through the second search in view.
		for (int i = g.getChildCount() - 1; i >= 0; i--) {
			View child = g.getChildAt(i);
			View v = child == CoreContext.getContainer() || child.getVisibility() != View.VISIBLE ? null : child.findViewById(id);
			if (v != null) {
				return v;
			}
		}
		// Returns null when no visible screen holds the id, which tests assert to show that a
		// screen has closed.
		return null;
	}

	private static String text(int id) {
		// Throws NullPointerException if no visible screen holds the id, and ClassCastException if
		// the view is not a TextView.
		return ((TextView) view(id)).getText().toString();
	}

	private static void type(int id, String text) {
		((EditText) view(id)).setText(text);
	}

	private static void click(int id) {
		view(id).performClick();
	}

	private static void awaitToast(String text) {
		// Polls for answers that come after the server replies. Checks made right after a click
		// read the latest toast directly, because input checks show their toast before any
		// request.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void submit(String name, String password) {
		// Both fields are set before the click, so each submit replaces both values left by the
		// one before.
		type(IdRes.login_email, name);
		type(IdRes.login_password, password);
		click(IdRes.login_submit);
	}

	/** The dialog shown last, if it still shows. */
	private static Dialog dialog() {
		// A dismissed dialog can still be the latest one ShadowDialog knows, so it is returned
		// only while showing; otherwise the result is null, which lets waitFor poll for a new
		// dialog.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** The back key, to the SDK's window. */
	private static void back() {
		// Only dialogs whose decor view is the root of CoreContext's root view receive the key,
		// and other shown dialogs are left alone. Both down and up are sent because a Dialog acts
		// on back at the key-up that follows a tracked key-down.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.getWindow().getDecorView() == CoreContext.getRootView().getRootView()) {
				d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			}
		}
	}

	private static void clickLink(int id) {
		TextView v = (TextView) view(id);
		((Spanned) v.getText()).getSpans(0, v.length(), ClickableSpan.class)[0].onClick(v);
	}

	@Test
	public void loginControllerRefusesBadInputOffersRecoveryAndLogsIn() {
		// "me" exists from here on, so a wrong password and an unknown name give different
		// answers.
		player("me");
		showLoginView();
		submit("", "secret1");
		assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
		submit("me", "12345");
		assertEquals("密码长度应为6～18个字符", ShadowToast.getTextOfLatestToast());
		// The empty-field and short-password cases are refused on the client, as the absent
		// login_by_nickname params show.
		assertNull(server.lastParams("user/account/login_by_nickname"));
		submit("me", "secret2");
		awaitToast("密码错误");
		submit("nobody", "secret1");
		awaitToast("账号不存在");
		// A second failed attempt in a row with "nobody" is expected to bring up a recovery dialog
		// instead of a toast.
		submit("nobody", "secret1");
		waitFor(() -> dialog() != null && dialog().findViewById(R.id.lanvotec_dialog_message) != null);
		assertEquals("登录失败，是否找回密码？", ((TextView) dialog().findViewById(R.id.lanvotec_dialog_message)).getText().toString());
		// Accepting opens recovery; back_to_login and a back key then return to the login form,
		// which the next submit needs.
		dialog().findViewById(R.id.lanvotec_dialog_positive_button).performClick();
		click(IdRes.back_to_login);
		back();
		submit("me", "secret1");
		// The callback fills heard asynchronously, so the test waits before comparing.
		waitFor(() -> !heard.isEmpty());
		assertEquals("[me]", heard.toString());
		awaitToast("登录成功");
		// After a successful login no visible screen holds login_email.
		assertNull(view(IdRes.login_email));
		assertEquals("me", UserManager.getInstance().getCurUser().nickname);

		// logged out, the login view fills in the name; closing it fails the login
		UserManager.getInstance().setCurUser(null);
		showLoginView();
		assertEquals("me", text(IdRes.login_email));
		click(IdRes.titleLeftButton);
		// The callback appends, so the earlier success stays first and the close adds its failure
		// after it.
		assertEquals("[me, failed 10101]", heard.toString());
		assertNull(view(IdRes.login_email));
	}

	@Test
	public void loginControllerLogsInByTheBoundEmailInAnyCase() {
		playerWithEmail("me", "me@example.com");
		showLoginView();
		// The email is bound in lower case and submitted with capitals, so the login passes only
		// if the address is compared without regard to case.
		submit("Me@Example.com", "secret1");
		waitFor(() -> !heard.isEmpty());
		assertEquals("[me]", heard.toString());
	}

	@Test
	public void compactLoginControllerShowsOnlyButtonsThatDoSomething() {
		// A saved email login is stored before the view is shown, so the form checked is the one
		// offered for a saved login.
		LoginInfo.save(activity, "email", "me", null);
		showLoginView();
		// getRootView gives the whole window's tree, so clickable views of every visible screen in
		// it are collected.
		View form = view(IdRes.login_submit).getRootView();
		List<View> buttons = new ArrayList<View>();
		collectButtons(form, buttons);
		// At least three are expected, and each must have a click listener; the button's text is
		// the assert message, naming the one that fails.
		assertTrue(buttons.size() >= 3);
		for (View button : buttons) {
			assertTrue(((TextView) button).getText().toString(), button.hasOnClickListeners());
		}
	}

	private static void collectButtons(View v, List<View> buttons) {
		// A view that is not VISIBLE is skipped along with its subtree, so hidden buttons never
		// need a listener.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons always count, other TextViews count only when clickable, and EditTexts are left
		// out even when clickable.
		if (v instanceof Button || (v instanceof TextView && !(v instanceof EditText) && v.isClickable())) {
			buttons.add(v);
		}
		// The loop tests instanceof on every pass, so for a leaf view it runs zero times.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collectButtons(((ViewGroup) v).getChildAt(i), buttons);
		}
	}

	@Test
	public void aReturningWeiboUserLogsInAgainOnTheWindowsLoginPageAfterALogOut() {
		// The Weibo account exists before any screen opens, so both sign-ins find a returning
		// user.
		call(l -> api.registerBySns("" + BaseInfo.gameId, "老玩家", "2011223344", "sina_weibo", l));
		CoreContext.showTabs();
		signInWithWeibo();
		// the profile has loaded the user and the games played before the log out
		String game = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
		waitFor(() -> shows(PageManager.getTopPage().getPageView(), game));
		// Settings is pushed on top of the profile, and confirming logout clears the user, which
		// the next assert checks.
		PageManager.getTopPage().goNextPage(new SettingsPage(true));
		click(IdRes.logoutButton);
		dialog().findViewById(R.id.lanvotec_loginout_dialog_comfirm).performClick();
		assertNull(UserManager.getInstance().getCurUser());
		// Signing in a second time checks that the login page reached after logging out still
		// works.
		signInWithWeibo();
		assertEquals("老玩家", UserManager.getInstance().getCurUser().nickname);
	}

	private static boolean shows(View v, String text) {
		// Depth-first search for a TextView whose whole text equals the given text; unlike top, it
		// also searches views that are not visible.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** On the window's login page: the Weibo button, and 授权 on the Weibo client; the tab then shows its page afresh. */
	private void signInWithWeibo() {
		// Waits until the login page is on top with its Weibo icon visible. It then keeps the
		// current tab's page so the later wait can tell that the tab has built a new one.
		waitFor(() -> PageManager.getTopPage() instanceof LoginPage && view(IdRes.snsIcon) != null);
		BasePage tabPage = TabManager.getInstance().getCurrentTab().getPage();
		click(IdRes.snsIcon);
		// The intent started by the click is used to build the Weibo activity by hand, because
		// Robolectric records started activities without launching them.
		Activity weibo = Robolectric.buildActivity(KTSinaWeiboActivity.class, shadowOf(activity).getNextStartedActivity())
				.setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The positive button of the Weibo client's alert grants the authorization.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The wait ends only when the Weibo activity is finishing, a user is set, and the top page
		// is the current tab's page but not the one kept before the click.
		waitFor(() -> weibo.isFinishing() && UserManager.getInstance().getCurUser() != null
				&& PageManager.getTopPage() == TabManager.getInstance().getCurrentTab().getPage()
				&& PageManager.getTopPage() != tabPage);
	}

	@Test
	public void signUpControllerRefusesBadInputShowsTheTermsAndLogsTheNewUserIn() {
		// "bob" already exists, so registering that name later must collide.
		player("bob");
		showLoginView();
		click(IdRes.register_button);
		assertEquals("注册", text(IdRes.titleText));
		// Each row is a nickname, a password and the toast expected for them.
		String[][] refused = { { "", "secret1", "昵称不能为空" }, { "ann", "", "密码不能为空" },
				{ "a", "secret1", "昵称长度应为2-30个字符（汉字算2个）" }, { "ann", "12345", "密码长度应为6～18个字符" },
				{ "ann", "secret-1", "密码包含非法字符" } };
		for (String[] r : refused) {
			type(IdRes.register_nickname_edit, r[0]);
			type(IdRes.register_password_edit, r[1]);
			click(IdRes.register_submit_button);
			assertEquals(r[2], ShadowToast.getTextOfLatestToast());
		}
		// The register endpoint's last params still name bob from player("bob"), which shows that
		// none of the refused rows reached the server.
		assertEquals("bob", server.lastParams("user/account/register_by_nickname").get("username"));
		// The terms link is a ClickableSpan inside service_clause_text, and the terms screen
		// appears later, hence the wait.
		clickLink(IdRes.service_clause_text);
		waitFor(() -> view(IdRes.terms_content) != null);
		assertTrue(text(IdRes.terms_content).contains("用户协议"));
		click(IdRes.terms_close);
		type(IdRes.register_nickname_edit, "bob");
		// secret_1 passes the character check that secret-1 failed, so the next refusal can only
		// come from the server's name check.
		type(IdRes.register_password_edit, "secret_1");
		click(IdRes.register_submit_button);
		awaitToast("昵称已被使用");
		// Only the nickname changes, and the password field keeps secret_1.
		type(IdRes.register_nickname_edit, "ann");
		click(IdRes.register_submit_button);
		waitFor(() -> !heard.isEmpty());
		assertEquals("[ann]", heard.toString());
		assertEquals("ann", UserManager.getInstance().getCurUser().nickname);
		// After registering, no visible screen holds the login form.
		assertNull(view(IdRes.login_email));
	}

	@Test
	public void forgotPasswordControllerRefusesABadEmailAndSendsTheMail() {
		// The email must be bound to an account for the mail to be sent.
		playerWithEmail("me", "me@example.com");
		showLoginView();
		click(IdRes.forgot_password_button);
		assertEquals("找回密码", text(IdRes.titleText));
		type(IdRes.email_input, "");
		click(IdRes.email_submit);
		assertEquals("邮箱不能为空", ShadowToast.getTextOfLatestToast());
		type(IdRes.email_input, "me@example");
		click(IdRes.email_submit);
		assertEquals("请输入有效的邮箱地址", ShadowToast.getTextOfLatestToast());
		// Neither the empty nor the malformed address sent a request, as the absent forgetpwd
		// params show.
		assertNull(server.lastParams("user/account/forgetpwd"));
		type(IdRes.email_input, "me@example.com");
		click(IdRes.email_submit);
		awaitToast("邮件已发送，请查收邮箱");
		// Once the mail is sent, the forgot-password screen closes and the login form shows again
		// with an empty password field.
		assertNull(view(IdRes.email_input));
		assertEquals("", text(IdRes.login_password));
	}

	@Test
	public void termsControllerShowsTheTermsAndBackClosesThem() {
		showLoginView();
		click(IdRes.terms_info_button);
		// The terms screen shows the text of the s_kt_elmetia_info string, and back closes it to
		// reveal the login form again.
		assertEquals(activity.getString(R.string.s_kt_elmetia_info), text(IdRes.terms_content));
		back();
		assertNull(view(IdRes.terms_content));
		assertEquals("", text(IdRes.login_password));
	}

	@Test
	public void loginPageRefusesBadInputOffersRecoveryAndLogsIn() {
		player("me");
		LoginPage page = openLoginPage();
		submit("me", "");
		assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
		// The password here has 19 characters, one over the limit of 18.
		submit("me", "1234567890123456789");
		assertEquals("密码长度应为6～18个字符", ShadowToast.getTextOfLatestToast());
		assertNull(server.lastParams("user/account/login_by_nickname"));
		submit("me", "secret2");
		awaitToast("密码错误");
		submit("nobody", "secret1");
		awaitToast("账号不存在");
		submit("nobody", "secret1");
		waitFor(() -> dialog() != null && dialog().findViewById(R.id.lanvotec_dialog_positive_button) != null);
		// On the page, the dialog's positive button shows the email field on the same screen, and
		// the title's left button goes back to login.
		dialog().findViewById(R.id.lanvotec_dialog_positive_button).performClick();
		assertEquals(View.VISIBLE, view(IdRes.forgot_password_email_edit).getVisibility());
		click(IdRes.titleLeftButton);
		submit("me", "secret1");
		awaitToast("登录成功");
		// The page closes only after the server's answer arrives, so isClosed is polled.
		waitFor(page::isClosed);
		assertEquals("me", UserManager.getInstance().getCurUser().nickname);
	}

	@Test
	public void loginPageNamesTheSavedEmailLoginAndRepeatsASavedSnsLogin() {
		// The login name held by SessionManager and a saved email login make the page show the
		// relogin tip and fill in the name. The relogin button stays in the layout but is GONE.
		SessionManager.getInstance().setLoginName("me");
		LoginInfo.save(activity, "email", "me", null);
		LoginPage page = openLoginPage();
		assertEquals(activity.getString(R.string.s_kt_login_from_game_title), text(IdRes.reloginTip));
		assertEquals(View.GONE, view(IdRes.reloginButton).getVisibility());
		assertEquals("me", text(IdRes.emailEdit));
		click(IdRes.cancelButton);
		// cancelButton closes the page at once, with no wait.
		assertTrue(page.isClosed());

		// With a Weibo account registered, saved as the SNS account and set as the saved login,
		// the relogin button logs in as "wei" without a new authorization.
		call(l -> api.registerBySns("" + BaseInfo.gameId, "wei", "wb1", "sinaweibo", l));
		KTSNSAccount account = new KTSNSAccount();
		account.setUserId("wb1");
		account.setSnsId("sinaweibo");
		KTSNSUtils.saveAccount(activity, account, "sinaweibo");
		LoginInfo.save(activity, "sinaweibo", null, null);
		LoginPage again = openLoginPage();
		click(IdRes.reloginButton);
		waitFor(again::isClosed);
		assertEquals("wei", UserManager.getInstance().getCurUser().nickname);
	}

	@Test
	public void registerPageRefusesBadInputShowsTheTermsAndLogsTheNewUserIn() {
		LoginPage login = openLoginPage();
		// registerButton on the login page opens the register page over it.
		click(IdRes.registerButton);
		type(IdRes.register_nickname_edit, "a");
		type(IdRes.register_password_edit, "secret1");
		click(IdRes.register_submit_button);
		assertEquals("昵称长度应为2-30个字符（汉字算2个）", ShadowToast.getTextOfLatestToast());
		type(IdRes.register_nickname_edit, "ann");
		type(IdRes.register_password_edit, "秘密secret");
		click(IdRes.register_submit_button);
		assertEquals("密码包含非法字符", ShadowToast.getTextOfLatestToast());
		// Neither refused input reached the register endpoint.
		assertNull(server.lastParams("user/account/register_by_nickname"));
		clickLink(IdRes.service_clause_text);
		waitFor(() -> view(IdRes.terms_content) != null);
		assertTrue(text(IdRes.terms_content).contains("用户协议"));
		click(IdRes.terms_close);
		// The nickname field still holds "ann".
		type(IdRes.register_password_edit, "secret1");
		click(IdRes.register_submit_button);
		awaitToast("注册成功");
		// Registering logs the new user in and closes the login page beneath, leaving no register
		// form visible.
		waitFor(login::isClosed);
		assertNull(view(IdRes.register_nickname_edit));
		assertEquals("ann", UserManager.getInstance().getCurUser().nickname);
	}

	@Test
	public void theRegisterPageTellsItsCallerOfTheNewAccount() {
		// Without a login page, the RegisterAccountPage's own callback receives ok true on
		// success.
		new RegisterAccountPage(true, (ok, code, data) -> heard.add("registered " + ok)).attachTo(CoreContext.getContainer());
		type(IdRes.register_nickname_edit, "ann");
		type(IdRes.register_password_edit, "secret1");
		click(IdRes.register_submit_button);
		waitFor(() -> !heard.isEmpty());
		assertEquals("[registered true]", heard.toString());
	}

	@Test
	public void loginMode1PassesOverASavedLogin() {
		LoginInfo.save(activity, "email", "me", null);
		LoginSettings settings = new LoginSettings();
		settings.loginMode = 1;
		new LoginPage(false, settings).attachTo(CoreContext.getContainer());
		// With loginMode 1 the relogin button is not in the page at all, whereas the default mode
		// keeps it, GONE, in the layout for a saved email login.
		assertNull(view(IdRes.reloginButton));
		assertTrue(view(IdRes.emailEdit) != null);
	}

	@Test
	public void forgotPasswordPageRefusesABadEmailAndSendsTheMail() {
		playerWithEmail("me", "me@example.com");
		openLoginPage();
		click(IdRes.forgotPasswordButton);
		// The address has no "@" and is refused before any request.
		type(IdRes.forgot_password_email_edit, "me.example.com");
		click(IdRes.forgot_password_submit);
		assertEquals("请输入有效的邮箱地址", ShadowToast.getTextOfLatestToast());
		assertNull(server.lastParams("user/account/forgetpwd"));
		type(IdRes.forgot_password_email_edit, "me@example.com");
		click(IdRes.forgot_password_submit);
		awaitToast("邮件已发送，请查收邮箱");
		// Success closes the forgot-password form and leaves the login page with an empty password
		// field.
		assertNull(view(IdRes.forgot_password_email_edit));
		assertEquals("", text(IdRes.passwordEdit));
	}
}
