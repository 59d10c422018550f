package com.elmetia.response.parse;

import java.util.ArrayList;

/**
 * A page of models; the handler code of the request decides their type.
 */
public class Pagination<T> extends PaginationBase {

	/**
	 * Final and never null, so a missing items array leaves it empty.
	 */
	final ArrayList<T> items = new ArrayList<T>();

	public ArrayList<T> getItems() {
		return items;
	}

	@Override
	public int getListSize() {
		return items.size();
	}
}
