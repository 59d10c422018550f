/*
 * Tests the leaderboard activity against a local SdkServer. Before each test, the SDK is pointed
 * at the server by a system property, base info is fetched, and nobody is logged in. Accounts and
 * their scores are made through GameApi with Answers.call, which waits while the main looper runs.
 * The activity is then built with Robolectric, and its login view, found through CoreContext's
 * root view, is filled in and submitted. Rows are read from the ListView's adapter as maps with
 * the keys rank, name and score.
 */
package com.dralevo.run;

import static com.elmetia.Answers.call;
import static com.elmetia.Answers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dralevo.run.activity.KTLeaderboardSampleActivity;
import com.dralevo.run.activity.R;
import com.dralevo.run.untils.SmipleMethod;
import com.elmetia.api.GameApi;
import com.elmetia.core.AppContext;
import com.elmetia.core.CoreContext;
import com.elmetia.core.SessionManager;
import com.elmetia.login.LoginManager;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.UserProfile;
import com.elmetia.res.R.IdRes;
import com.elmetia.user.UserManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.SdkServer;

/** The rank button's activity: log in, report the best distance to leaderboard 0988166, show the top ten. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final GameApi api = GameApi.getInstance();
	private SdkServer server;

	@Before
	public void startServer() throws Exception {
		server = new SdkServer().start();
		System.setProperty("elmetia.server.url", server.getBaseUrl());
		// The SDK is initialised before fetchBaseInfo, which must succeed before any request that
		// uses BaseInfo.gameId.
		AppContext.init(app, "YOUR_APP_KEY", "YOUR_APP_SECRET");
		// With no user set, each opening of the activity shows the login view first.
		LoginManager.setUser(null);
		assertTrue(call(l -> SessionManager.fetchBaseInfo(app, l)).isSuccess());
	}

	@After
	public void stopServer() {
		// Dismisses what CoreContext shows, before the server stops.
		CoreContext.dismiss();
		server.stop();
		System.clearProperty("elmetia.server.url");
	}



	/** An account on the server that reports these scores in turn. */
	private UserProfile player(String name, long... scores) {
		// Every account gets the password secret1, which the login below types. Scores go to
		// leaderboard 0988166, and the list ranks each account by its highest score: bob's 300
		// then 800 shows as 800.
		UserProfile u = (UserProfile) call(l -> api.registerAccount("" + BaseInfo.gameId, name, "secret1", l)).getData();
		for (long s : scores) {
			assertTrue(call(l -> api.submitScore("" + BaseInfo.gameId, u.token, "0988166", "" + s, l)).isSuccess());
		}
		return u;
	}

	private static String closedPort() throws IOException {
		// Binding port 0 on loopback picks a free port; once it is closed, nothing listens there
		// and requests to it fail.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		return "http://127.0.0.1:" + closed.getLocalPort() + "/";
	}

	private KTLeaderboardSampleActivity open() {
		// setup takes the activity through its lifecycle until it is visible.
		return Robolectric.buildActivity(KTLeaderboardSampleActivity.class).setup().get();
	}

	private static View loginView(int id) {
		// Gives null while the login view is not shown, which waitFor polls for.
		return CoreContext.getRootView().findViewById(id);
	}

	private static ListAdapter rows(KTLeaderboardSampleActivity a) {
		return ((ListView) a.findViewById(R.id.ph_listview)).getAdapter();
	}

	private static String row(KTLeaderboardSampleActivity a, int i) {
		Map<?, ?> m = (Map<?, ?>) rows(a).getItem(i);
		// Joins rank, name and score with spaces, e.g. "1 cat 900".
		return m.get("rank") + " " + m.get("name") + " " + m.get("score");
	}

	private static String text(KTLeaderboardSampleActivity a, int id) {
		View v = a.findViewById(id);
		// Gives "(hidden)" for a view that is not visible, so a rank shown as an icon can be told
		// apart from one shown as text.
		return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "(hidden)";
	}

	@Test
	public void loginReportsTheBestDistanceAndListsTheRanks() {
		// me has no score on the server; the stored best of 450 is what the login reports.
		player("ann", 500);
		player("bob", 300, 800);
		player("cat", 900, 100);
		player("me");
		SmipleMethod.updateScore(app, 450, "score");
		KTLeaderboardSampleActivity a = open();
		waitFor(() -> loginView(IdRes.login_email) != null);
		((EditText) loginView(IdRes.login_email)).setText("me");
		((EditText) loginView(IdRes.login_password)).setText("secret1");
		loginView(IdRes.login_submit).performClick();
		// Four rows, one per account, appear once the login has reported 450 and the list has
		// loaded.
		waitFor(() -> rows(a).getCount() == 4);
		assertEquals("me", UserManager.getInstance().getCurUser().nickname);
		assertEquals("1 cat 900", row(a, 0));
		assertEquals("2 bob 800", row(a, 1));
		assertEquals("3 ann 500", row(a, 2));
		assertEquals("4 me 450", row(a, 3));
		assertEquals("me", text(a, R.id.ph_name_v));
		assertEquals("4", text(a, R.id.ph_paiming_v));
		// With rank 4 shown as text, the second rank view stays gone.
		assertEquals(View.GONE, a.findViewById(R.id.ph_paiming_v2).getVisibility());
		assertEquals("450", text(a, R.id.ph_defen_v));

		// a later visit, logged in: a better distance moves me up, and my rank shows as an icon
		a.finish();
		// A best of 850 beats bob's 800 but not cat's 900, so me moves to rank 2.
		SmipleMethod.updateScore(app, 850, "score");
		KTLeaderboardSampleActivity b = open();
		waitFor(() -> rows(b).getCount() == 4);
		// me is still logged in from the first visit, so no login view appears.
		assertEquals(null, loginView(IdRes.login_email));
		assertEquals("2 me 850", row(b, 1));
		// At rank 2, the text rank view is hidden.
		assertEquals("(hidden)", text(b, R.id.ph_paiming_v));
		assertEquals("850", text(b, R.id.ph_defen_v));
	}

	@Test
	public void aClosedLoginAndAFailedListEachToast() throws IOException {
		open();
		waitFor(() -> loginView(IdRes.titleLeftButton) != null);
		// Closing the login with its title-bar left button gives a toast and removes the login
		// view.
		loginView(IdRes.titleLeftButton).performClick();
		waitFor(() -> "登陆失败，请稍后重试。".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, loginView(IdRes.login_email));

		// With a current user set, the activity skips the login and goes straight to fetching the
		// list.
		UserManager.getInstance().setCurUser(player("me", 100));
		// A refused port makes that fetch fail: a toast shows and the list stays empty.
		System.setProperty("elmetia.server.url", closedPort());
		KTLeaderboardSampleActivity b = open();
		waitFor(() -> "获取排行数据失败。".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(b).getCount());
	}
}
