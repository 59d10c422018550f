/*
 * Sends GameApi requests to a local SdkServer. Its base URL is set as a system property before
 * each test and cleared after, and a session comes from fetchBaseInfo. Answers.call turns each
 * listener callback into a returned ResponseObject. The tests cover the account round trip, how
 * the signature is built from the sent parameters as the server records them, the parsing of base
 * info, and the answer when nothing listens at the URL.
 */
package com.elmetia.api;

import static com.elmetia.Answers.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.elmetia.core.AppContext;
import com.elmetia.core.SessionManager;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.UserProfile;
import com.elmetia.request.ResponseObject;
import com.lanvotec.util.HashUtils;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.SdkServer;

/** Requests as the SDK sends them, against the server stand-in that the base URL setting names. */
@RunWith(RobolectricTestRunner.class)
public class GameApiTest {
	private SdkServer server;
	private final GameApi api = GameApi.getInstance();

	@Before
	public void startSession() throws Exception {
		server = new SdkServer().start();
		System.setProperty("elmetia.server.url", server.getBaseUrl());
		AppContext.init(RuntimeEnvironment.getApplication(), "key", "secret");
		assertTrue(call(l -> SessionManager.fetchBaseInfo(RuntimeEnvironment.getApplication(), l)).isSuccess());
	}

	@After
	public void stop() {
		server.stop();
		System.clearProperty("elmetia.server.url");
	}


	@Test
	public void registerLogInAndReadTheProfile() throws Exception {
		String game = "" + BaseInfo.gameId;
		UserProfile made = (UserProfile) call(l -> api.registerAccount(game, "bob", "pw1", l)).getData();
		// A wrong password gives the error code 150214 instead of data.
		assertEquals(150214, call(l -> api.loginWithPassword("bob", "pw2", game, l)).getErrorCode());
		UserProfile user = (UserProfile) call(l -> api.loginWithPassword("bob", "pw1", game, l)).getData();
		assertEquals(made.userId, user.userId);
		assertNotNull(user.token);
		ResponseObject shown = call(l -> api.getUserProfile(BaseInfo.gameId, user.userId, l));
		// A profile answer has type 80307; the failed request below has the same type.
		assertEquals(80307, shown.getType());
		assertEquals("bob", ((UserProfile) shown.getData()).nickname);
	}

	@Test
	public void signatureCoversEveryParameterButSsAndUploads() throws Exception {
		// The two images go as images0 and images1, which assertSigned leaves out of the signed
		// text.
		ArrayList<byte[]> images = new ArrayList<byte[]>();
		images.add(new byte[] { 1, 2 });
		images.add(new byte[] { 3, 4 });
		call(l -> api.postTopic("hi", 1, images, BaseInfo.gameId, "tok", l));
		assertSigned(server.lastParams("game/topic/create"), "images0", "images1");
		UserProfile user = new UserProfile();
		user.token = "tok";
		call(l -> api.updateProfileAvatar("" + BaseInfo.gameId, user, "pw", new byte[] { 3 }, l));
		assertSigned(server.lastParams("user/account/modifyprofile"), "headdata");
	}

	/** The stand-in keeps the parameters sorted; gameid is added after signing. */
	private static void assertSigned(Map<String, Object> sent, String... uploads) {
		// s_s must be present, though unsigned, and the last upload must arrive as raw bytes.
		assertTrue(sent.containsKey("s_s") && sent.get(uploads[uploads.length - 1]) instanceof byte[]);
		String text = "";
		for (String key : sent.keySet()) {
			// Keys are matched whole against the alternation; every other key is added in the
			// map's order as key%3Dvalue, with %26 between, e.g. a=1 and b=2 give a%3D1%26b%3D2.
			if (!key.matches("s_s|signature|gameid|" + String.join("|", uploads))) {
				text += (text.isEmpty() ? "" : "%26") + key + "%3D" + sent.get(key);
			}
		}
		// The expected signature is HashUtils.hash of the secret passed to AppContext.init
		// followed by that text.
		assertEquals(HashUtils.hash("secret" + text), sent.get("signature"));
	}

	@Test
	public void baseInfoWithoutStoreTriggersStillReadsWhatFollows() {
		// An empty store_config must not stop the parser before it reaches thirdparty_keys.
		BaseInfo.parseBaseInfo("{\"store_config\":{},\"thirdparty_keys\":{\"analytics_game\":\"g1\"}}");
		assertEquals("g1", BaseInfo.analyticsGameKey);
	}

	@Test
	public void anUnreachableServerAnswersMinus1009() throws Exception {
		// Binding port 0 and then closing it gives a port that nothing listens on.
		ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
		closed.close();
		System.setProperty("elmetia.server.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
		ResponseObject ro = call(l -> api.getUserProfile(BaseInfo.gameId, "1", l));
		assertFalse(ro.isSuccess());
		assertEquals(80307, ro.getType());
		// A failed connection comes back as error code -1009 with success false, not as an
		// exception.
		assertEquals(-1009, ro.getErrorCode());
	}
}
