package com.elmetia.request;

/**
 * Receives the answer of one request. It runs on the UI thread, or on the caller's thread when
 * GameApi refuses the call before sending.
 */
public interface ResponseListener {

	/**
	 * Failures arrive here as well, so check isSuccess before reading data.
	 */
	public void onResponse(ResponseObject response);

}
