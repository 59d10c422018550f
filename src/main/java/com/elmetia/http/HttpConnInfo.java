package com.elmetia.http;

import com.elmetia.request.ResponseListener;
import com.elmetia.response.parse.ResponseParser;

import java.util.LinkedHashMap;

/**
 * One request: its address, its parameters (sent in the query string, or as a POST form, or as a
 * multipart form, which is how byte[] values go), and who reads the answer: the handler code,
 * the parser and the listener.
 */
public class HttpConnInfo {

	private String url;
	/**
	 * Insertion-ordered, so parameters go out in the order they were put.
	 */
	private LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
	private boolean post;
	private boolean multipart;
	private boolean useCaches;
	private Object extra;
	private String body;
	private int responseType;
	private ResponseParser parser;
	private ResponseListener listener;

	public HttpConnInfo(String url) {
		this.url = url;
	}

	String getUrl() {
		return url;
	}

	public void setQueryParams(LinkedHashMap<String, Object> params) {
		// The map is kept, not copied, so later putParam calls change the caller's map too.
		this.params = params;
		this.post = false;
	}

	public void setPostParams(LinkedHashMap<String, Object> params) {
		this.params = params;
		this.post = true;
	}

	public LinkedHashMap<String, Object> getParams() {
		return params;
	}

	public void putParam(String key, String value) {
		params.put(key, value);
	}

	boolean isPost() {
		return post;
	}

	public void setMultipart(boolean multipart) {
		this.multipart = multipart;
	}

	boolean isMultipart() {
		return multipart;
	}

	/**
	 * Set by BaseHttpRequest.buildParams before each send.
	 */
	void setUseCaches(boolean useCaches) {
		this.useCaches = useCaches;
	}

	boolean getUseCaches() {
		return useCaches;
	}

	public boolean hasExtra() {
		return extra != null;
	}

	public Object getExtra() {
		return extra;
	}

	/**
	 * A body, when set, is sent as the whole POST content in place of the form.
	 */
	public void setBody(String body) {
		this.body = body;
	}

	String getBody() {
		return body;
	}

	/**
	 * The type goes to the parser and to the error ResponseObject; a null listener drops the
	 * answer.
	 */
	public void setResponseHandler(int type, ResponseParser parser, ResponseListener listener) {
		this.responseType = type;
		this.parser = parser;
		this.listener = listener;
	}

	int getResponseType() {
		return responseType;
	}

	ResponseParser getParser() {
		return parser;
	}

	ResponseListener getListener() {
		return listener;
	}
}
