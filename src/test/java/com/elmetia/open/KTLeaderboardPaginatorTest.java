/*
 * Checks KTLeaderboardPaginator.fromJson on data that first passes through ResponseParser under
 * type 50001, as an answer from the server would. The items become KTUser rows, and the me object
 * gives the asker's rank and score. Without a me object the rank is 0 and the score "0".
 */
package com.elmetia.open;

import static org.junit.Assert.assertEquals;

import com.elmetia.request.ResponseObject;
import com.elmetia.response.parse.ResponseParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A leaderboard page as the game gets it, from the server's users-list answer. */
@RunWith(RobolectricTestRunner.class)
public class KTLeaderboardPaginatorTest {

	private KTLeaderboardPaginator page(String data) {
		// The given JSON becomes the data of a successful envelope, and the parsed data must be a
		// JSONObject for the cast.
		ResponseObject answer = new ResponseParser().parse(50001, "{\"success\":true,\"error_code\":0,\"data\":" + data + "}");
		return KTLeaderboardPaginator.fromJson((JSONObject) answer.getData());
	}

	@Test
	public void rowsAndTheAskersOwnRank() {
		KTLeaderboardPaginator page = page("{\"time\":1,\"count\":3,\"items\":["
				+ "{\"rank\":\"1\",\"score\":\"900\",\"user_id\":\"5\",\"nick_name\":\"amy\",\"head_url\":\"http://h/5\"},"
				+ "{\"rank\":\"2\",\"score\":\"700\",\"user_id\":\"7\",\"nick_name\":\"bob\",\"head_url\":\"\"}],"
				+ "\"me\":{\"rank\":\"2\",\"score\":\"700\",\"user_id\":\"7\",\"nick_name\":\"bob\"}}");
		assertEquals(2, page.getUsers().size());
		KTUser first = page.getUsers().get(0);
		assertEquals("amy", first.getNickname());
		// The rank arrives as the string "1" and is read as an int, while the score stays the
		// string "900".
		assertEquals(1, first.getRank());
		assertEquals("900", first.getScore());
		assertEquals("5", first.getUserId());
		assertEquals("http://h/5", first.getHeaderUrl());
		assertEquals(2, page.getUsers().get(1).getRank());
		assertEquals(2, page.getMyRank());
		assertEquals("700", page.getMyScore());
	}

	@Test
	public void noScoreOfTheAskersOwn() {
		KTLeaderboardPaginator page = page("{\"time\":1,\"count\":0,\"items\":[]}");
		assertEquals(0, page.getUsers().size());
		assertEquals(0, page.getMyRank());
		assertEquals("0", page.getMyScore());
	}
}
