package com.elmetia.response.parse;

/**
 * One page of a server list: the server time of the page, which the next request sends back as
 * "time", and the total count of the list.
 */
public abstract class PaginationBase {

	/**
	 * Both stay 0 when the data omits time or count.
	 */
	long time;
	int count;

	public long getTime() {
		return time;
	}

	/**
	 * The number of entries in the whole list, not only in this page.
	 */
	public int getListCount() {
		return count;
	}

	/**
	 * The number of entries in this page.
	 */
	public abstract int getListSize();
}
