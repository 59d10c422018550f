package com.elmetia.request;

/**
 * Something that sends requests and can be let go of when the SDK stops.
 */
public interface RequestHandler {

	/**
	 * Lets go of this handler's requests when the SDK stops.
	 */
	public void release();

}
