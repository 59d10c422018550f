package com.elmetia.response.parse;

import com.elmetia.model.GameModel;

import java.util.ArrayList;

/**
 * A page of the games a user plays.
 */
public class GamePagination extends Pagination<GameModel> {

	/**
	 * Returns the same list as getItems, named for game pages.
	 */
	public ArrayList<GameModel> getGames() {
		return items;
	}
}
