package com.elmetia.response.parse;

import com.elmetia.model.AccountModel;

import java.util.ArrayList;

/**
 * A page of users offered as friends.
 */
public class PaginatedFriends extends Pagination<AccountModel> {

	/**
	 * Returns the same list as getItems; ResponseParser fills it for code 500015.
	 */
	public ArrayList<AccountModel> getUsers() {
		return items;
	}
}
