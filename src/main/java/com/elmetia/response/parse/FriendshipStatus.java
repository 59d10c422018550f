package com.elmetia.response.parse;

/**
 * How the asking user stands to another: 0 may ask to be friends, 1 friends, 2 request pending.
 */
public class FriendshipStatus {

	/**
	 * Set only by ResponseParser from the "state" field, and 0 when that field is absent.
	 */
	int state;

	public int getState() {
		return state;
	}
}
