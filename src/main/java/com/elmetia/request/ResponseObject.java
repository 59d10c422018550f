package com.elmetia.request;

/**
 * The answer of one request: the handler code it was sent with (type), whether it succeeded, the
 * server's error fields, and the data ResponseParser made of the body for that code.
 */
public class ResponseObject {

	private boolean success;
	private int type;
	/**
	 * This is 0 unless set, and KTLeaderboard passes it into KTError together with message.
	 */
	private int errorCode;
	private String message;
	/**
	 * This is kept apart from message and set on its own.
	 */
	private String errorMessage;
	private String errorExtra;
	private String retryAfter;
	private Object data;

	/**
	 * type stays 0, and the error fields and data stay unset until the setters run.
	 */
	public ResponseObject(boolean success) {
		this.success = success;
	}

	public ResponseObject(int type, boolean success) {
		this.type = type;
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}

	public int getType() {
		return type;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Extra detail of an error, such as the Unix seconds at which a ban ends (150105, "0" for a
	 * permanent one).
	 */
	public String getErrorExtra() {
		return errorExtra;
	}

	public void setErrorExtra(String errorExtra) {
		this.errorExtra = errorExtra;
	}

	/**
	 * The Unix seconds at which a rate limit ends.
	 */
	public String getRetryAfter() {
		return retryAfter;
	}

	public void setRetryAfter(String retryAfter) {
		this.retryAfter = retryAfter;
	}

	/**
	 * Its class depends on type, and callers cast it: a leaderboard page expects a JSONObject.
	 */
	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
