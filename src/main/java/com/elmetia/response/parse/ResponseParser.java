/*
 * parse first decodes the body and copies the envelope fields into a ResponseObject. Only when the
 * answer succeeded and its data is a JSON object does parseData turn that data into a model chosen
 * by the handler code. List codes share readPage for time, count and items, then convert each
 * item.
 */
package com.elmetia.response.parse;

import com.elmetia.model.AccountModel;
import com.elmetia.model.Content;
import com.elmetia.model.FeedItem;
import com.elmetia.model.FriendRequest;
import com.elmetia.model.GameModel;
import com.elmetia.model.UserProfile;
import com.elmetia.request.ResponseObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a server answer. Every body is one JSON envelope:
 * <pre>
 * { "success": true|false, "error_code": int, "message": str, "error_message": str,
 *   "error_extra": str, "retry_after": str, "data": ... }
 * </pre>
 * Absent fields stay null (0 for error_code). On success the data becomes the model that the
 * request's handler code stands for; a list is { "time": long, "count": int, "items": [...] }.
 * Data of other codes is handed on as sent.
 */
public class ResponseParser {

	public ResponseObject parse(int type, String body) {
		JSONObject json;
		// A body that is not JSON gives a failed answer with no data and error code 0, whose
		// message carries the parser's own text.
		try {
			json = new JSONObject(body);
		} catch (JSONException e) {
			ResponseObject ro = new ResponseObject(type, false);
			ro.setMessage("Bad response: " + e.getMessage());
			return ro;
		}
		// optBoolean yields false when "success" is absent, so such an envelope counts as a
		// failure.
		ResponseObject ro = new ResponseObject(type, json.optBoolean("success"));
		ro.setErrorCode(json.optInt("error_code"));
		ro.setMessage(json.optString("message", null));
		ro.setErrorMessage(json.optString("error_message", null));
		ro.setErrorExtra(json.optString("error_extra", null));
		ro.setRetryAfter(json.optString("retry_after", null));
		// A failed answer, or data that is an array or plain value, keeps the data exactly as
		// sent.
		Object data = json.opt("data");
		if (ro.isSuccess() && data instanceof JSONObject) {
			data = parseData(type, (JSONObject) data);
		}
		ro.setData(data);
		return ro;
	}

	private Object parseData(int type, JSONObject data) {
		switch (type) {
		// The object is turned back into JSON text, not kept as a JSONObject.
		case 70001:
			// base info: BaseInfo.parseBaseInfo keeps the text itself
			return data.toString();
		case 80302: case 80303: case 80304: case 80307: case 80308: case 80309: case 80313:
			return UserProfile.fromJson(data);
		case 90114:
			return Content.fromJson(data);
		case 80301: {
			Pagination<UserProfile> page = new Pagination<UserProfile>();
			JSONArray a = readPage(page, data);
			for (int i = 0; i < a.length(); i++) {
				page.items.add(UserProfile.fromJson(a.optJSONObject(i)));
			}
			return page;
		}
		case 80106: {
			Pagination<FeedItem> page = new Pagination<FeedItem>();
			JSONArray a = readPage(page, data);
			for (int i = 0; i < a.length(); i++) {
				page.items.add(FeedItem.fromJson(a.optJSONObject(i)));
			}
			return page;
		}
		case 90301: {
			Pagination<GameModel> page = new Pagination<GameModel>();
			JSONArray a = readPage(page, data);
			for (int i = 0; i < a.length(); i++) {
				page.items.add(GameModel.fromJson(a.optJSONObject(i)));
			}
			return page;
		}
		// Same items as 90301, but as a GamePagination so callers can use getGames.
		case 80305: {
			GamePagination page = new GamePagination();
			JSONArray a = readPage(page, data);
			for (int i = 0; i < a.length(); i++) {
				page.items.add(GameModel.fromJson(a.optJSONObject(i)));
			}
			return page;
		}
		case 50002: {
			Pagination<AccountModel> page = new Pagination<AccountModel>();
			JSONArray a = readPage(page, data);
			for (int i = 0; i < a.length(); i++) {
				page.items.add(AccountModel.fromJson(a.optJSONObject(i)));
			}
			return page;
		}
		// Built as a PaginatedFriends so callers can use getUsers.
		case 500015: {
			PaginatedFriends page = new PaginatedFriends();
			JSONArray a = readPage(page, data);
			for (int i = 0; i < a.length(); i++) {
				page.items.add(AccountModel.fromJson(a.optJSONObject(i)));
			}
			return page;
		}
		case 50008: {
			PaginatedFriendRequests page = new PaginatedFriendRequests();
			JSONArray a = readPage(page, data);
			for (int i = 0; i < a.length(); i++) {
				page.items.add(FriendRequest.fromJson(a.optJSONObject(i)));
			}
			// Absent last_request_id gives 0.
			page.lastRequestId = data.optLong("last_request_id");
			return page;
		}
		case 50006: {
			FriendshipStatus status = new FriendshipStatus();
			// A missing state reads as 0, the "may ask to be friends" state.
			status.state = data.optInt("state");
			return status;
		}
		default:
			return data;
		}
	}

	/**
	 * Absent time or count gives 0, and absent items gives an empty array, so the callers' loops
	 * add nothing.
	 */
	private static JSONArray readPage(PaginationBase page, JSONObject data) {
		page.time = data.optLong("time");
		page.count = data.optInt("count");
		JSONArray a = data.optJSONArray("items");
		return a != null ? a : new JSONArray();
	}
}
