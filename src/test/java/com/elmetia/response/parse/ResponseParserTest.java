/*
 * Feeds ResponseParser envelopes of success, error_code and data, and checks that the type code
 * passed in selects the model built from the data. The models are user profiles, content,
 * friendship status, paginations, and plain JSON or string. The data helper asserts success and
 * that the type comes back unchanged before returning the model, so each check starts from a
 * well-formed answer. Failed envelopes keep their error fields as given.
 */
package com.elmetia.response.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elmetia.core.AppContext;
import com.elmetia.model.Content;
import com.elmetia.model.FeedItem;
import com.elmetia.model.UserProfile;
import com.elmetia.request.ResponseObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The answer envelope, and the model each handler code's data becomes. */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {
	private final ResponseParser parser = new ResponseParser();

	@Before
	public void context() {
		// Runs before every test, so each parse happens with AppContext initialized.
		AppContext.init(RuntimeEnvironment.getApplication(), "key", "secret");
	}

	private Object data(int type, String json) {
		ResponseObject ro = parser.parse(type, "{\"success\":true,\"error_code\":0,\"data\":" + json + "}");
		assertTrue(ro.isSuccess());
		assertEquals(type, ro.getType());
		return ro.getData();
	}

	@Test
	public void dataBecomesTheModelOfItsCode() throws Exception {
		// Seven codes share one user JSON, and each must yield a UserProfile with user_token read
		// into token.
		for (int type : new int[] { 80302, 80303, 80304, 80307, 80308, 80309, 80313 }) {
			UserProfile user = (UserProfile) data(type, "{\"user_id\":\"7\",\"nickname\":\"bob\",\"user_token\":\"t7\"}");
			assertEquals("bob", user.nickname);
			assertEquals("t7", user.token);
		}
		assertEquals("terms", ((Content) data(90114, "{\"content\":\"terms\"}")).getText());
		assertEquals(2, ((FriendshipStatus) data(50006, "{\"state\":2}")).getState());
		// For 70001 the data stays a JSON string, which is parsed again to reach app_info.game_id.
		String baseInfo = (String) data(70001, "{\"enabled\":\"on\",\"app_info\":{\"game_id\":3}}");
		assertEquals(3, new JSONObject(baseInfo).getJSONObject("app_info").getInt("game_id"));
		// For 50001 the data comes back as a JSONObject, the form KTLeaderboardPaginator.fromJson
		// takes.
		assertEquals("me", ((JSONObject) data(50001, "{\"me\":{}}")).keys().next());
	}

	@Test
	public void listPages() {
		PaginatedFriendRequests requests = (PaginatedFriendRequests) data(50008, "{\"time\":100,\"count\":5,"
				+ "\"last_request_id\":9,\"items\":[{\"request_id\":\"9\",\"user\":{\"user_id\":\"2\",\"nick_name\":\"amy\"}}]}");
		assertEquals(100, requests.getTime());
		assertEquals(5, requests.getListCount());
		assertEquals(1, requests.getListSize());
		assertEquals(9, requests.getLastRequestId());
		assertEquals("amy", requests.getItems().get(0).getUser().getNickName());
		assertEquals("Run", ((GamePagination) data(80305, "{\"items\":[{\"name\":\"Run\"}]}")).getGames().get(0).getName());
		assertEquals("amy", ((PaginatedFriends) data(500015, "{\"items\":[{\"nick_name\":\"amy\"}]}")).getUsers().get(0).getNickName());
		// Empty data {} still yields a Pagination, with a list size of 0.
		assertEquals(0, ((Pagination<?>) data(90301, "{}")).getListSize());
		Pagination<?> topics = (Pagination<?>) data(80106, "{\"items\":[{\"type\":\"topic\",\"content\":\"hi\"}]}");
		assertEquals("hi", ((FeedItem) topics.getItems().get(0)).getContent());
	}

	@Test
	public void errorFields() {
		// error_extra and retry_after are kept as the strings given, not as numbers.
		ResponseObject ro = parser.parse(50009, "{\"success\":false,\"error_code\":150105,\"message\":\"m\","
				+ "\"error_message\":\"em\",\"error_extra\":\"1700\",\"retry_after\":\"1800\"}");
		assertFalse(ro.isSuccess());
		assertEquals(50009, ro.getType());
		assertEquals(150105, ro.getErrorCode());
		assertEquals("m", ro.getMessage());
		assertEquals("em", ro.getErrorMessage());
		assertEquals("1700", ro.getErrorExtra());
		assertEquals("1800", ro.getRetryAfter());
		// retry_after is null when the answer lacks it, and a body that is not JSON parses to a
		// failed result rather than throwing.
		assertNull(parser.parse(80303, "{\"success\":false}").getRetryAfter());
		assertFalse(parser.parse(80303, "<html>").isSuccess());
	}
}
