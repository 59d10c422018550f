package com.elmetia.response.parse;

import com.elmetia.model.FriendRequest;

/**
 * A page of friend requests to the user; the last request id is sent back as "time" to ask for
 * newer ones.
 */
public class PaginatedFriendRequests extends Pagination<FriendRequest> {

	/**
	 * Read from last_request_id, and stays 0 when the server omits it.
	 */
	long lastRequestId;

	public long getLastRequestId() {
		return lastRequestId;
	}
}
