/*
 * Runs each HttpConnInfo on a shared pool of daemon worker threads: the subclass's buildParams
 * hook fills in parameters, send encodes them as a query string, a text body, a multipart form or
 * a URL-encoded form, and reads the whole answer as UTF-8 text. The request's parser turns that
 * text into a ResponseObject; an IOException on the way becomes a failed ResponseObject instead.
 * The result is posted to the main looper for the request's listener. The executor is the only
 * state shared between requests.
 */
package com.elmetia.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elmetia.request.ResponseListener;
import com.elmetia.request.ResponseObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends each HttpConnInfo with HttpURLConnection on a worker thread, reads the answer with the
 * request's parser and hands the ResponseObject to its listener on the UI thread. A request that
 * cannot reach the server is answered with error code -1009.
 */
public abstract class BaseHttpRequest {

	/**
	 * A cached pool starts threads as needed and reuses idle ones; daemon threads do not keep the
	 * process alive.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "elmetia-http");
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * Called on the worker thread just before a request is sent; subclasses add their parameters.
	 */
	protected void buildParams(Context context, HttpConnInfo conn) {
		// The default allows cached answers; overrides can call the three-argument form with
		// false.
		buildParams(context, conn, true);
	}

	/**
	 * @param useCaches whether the answer may come from the HTTP cache
	 */
	protected void buildParams(Context context, HttpConnInfo conn, boolean useCaches) {
		// Only stored here; send applies it to the connection.
		conn.setUseCaches(useCaches);
	}

	protected void sendRequest(final Context context, final HttpConnInfo conn) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				ResponseObject ro;
				try {
					// buildParams, send and parse all run here, off the main thread, so subclasses
					// may do blocking work in buildParams.
					buildParams(context, conn);
					ro = conn.getParser().parse(conn.getResponseType(), send(conn));
				} catch (IOException e) {
					// The failed response keeps the request's type so the listener can still tell
					// which request it answers.
					ro = new ResponseObject(conn.getResponseType(), false);
					ro.setErrorCode(-1009);
					ro.setMessage(e.toString());
				}
				final ResponseObject result = ro;
				final ResponseListener listener = conn.getListener();
				// Without a listener the result is simply dropped.
				if (listener != null) {
					// Posted to the main looper so the listener runs on the UI thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							listener.onResponse(result);
						}
					});
				}
			}
		});
	}

	private static String send(HttpConnInfo conn) throws IOException {
		String url = conn.getUrl();
		// Multipart needs a POST, the multipart flag, and no body; a set body always wins.
		boolean multipart = conn.isPost() && conn.isMultipart() && conn.getBody() == null;
		// Built per request from nanoTime, so each multipart body gets its own boundary.
		String boundary = "----elmetia" + System.nanoTime();
		byte[] content = null;
		// A GET carries its parameters in the URL; e.g. "/list?a=1" with b=2 becomes
		// "/list?a=1&b=2", and without a "?" one is added.
		if (!conn.isPost()) {
			String query = encodeForm(conn.getParams());
			// With no parameters the URL is left unchanged.
			if (query.length() > 0) {
				url += (url.indexOf('?') < 0 ? "?" : "&") + query;
			}
		} else if (conn.getBody() != null) {
			content = conn.getBody().getBytes("UTF-8");
		} else if (multipart) {
			content = encodeMultipart(conn.getParams(), boundary);
		} else {
			content = encodeForm(conn.getParams()).getBytes("UTF-8");
		}

		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			c.setConnectTimeout(15000);
			c.setReadTimeout(30000);
			c.setUseCaches(conn.getUseCaches());
			// Content is null only for a GET; a POST with no parameters still sends an empty form.
			if (content != null) {
				c.setRequestMethod("POST");
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
						: conn.getBody() != null ? "text/plain; charset=UTF-8"
						: "application/x-www-form-urlencoded; charset=UTF-8");
				// The length is known in advance, so the body streams with a fixed Content-Length
				// instead of being buffered by the connection.
				c.setFixedLengthStreamingMode(content.length);
				OutputStream out = c.getOutputStream();
				out.write(content);
				out.close();
			}
			// Status 400 and above is read from the error stream so the server's error text still
			// reaches the parser; when that stream is null the request fails as an IOException.
			InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
			if (in == null) {
				throw new IOException("HTTP " + c.getResponseCode());
			}
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			// The loop ends at end of stream, where read returns -1.
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} finally {
			// Runs even when reading or writing throws, so the connection is always released.
			c.disconnect();
		}
	}

	/** Values go as their text, as they are signed: null as "null". */
	private static String encodeForm(Map<String, Object> params) throws IOException {
		// Pairs follow the map's iteration order; e.g. a="x y", b=null gives "a=x+y&b=null".
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
		}
		return sb.toString();
	}

	/** byte[] values go as JPEG file parts named after their key, the others as text. */
	private static byte[] encodeMultipart(Map<String, Object> params, String boundary) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			Object v = e.getValue();
			// Each part starts with the boundary line and names its field by the key.
			String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"";
			if (v instanceof byte[]) {
				head += "; filename=\"" + e.getKey() + ".jpg\"\r\nContent-Type: image/jpeg";
			} else {
				head += "\r\nContent-Type: text/plain; charset=UTF-8";
			}
			out.write((head + "\r\n\r\n").getBytes("UTF-8"));
			// Byte arrays are written raw; any other value as its String.valueOf text.
			out.write(v instanceof byte[] ? (byte[]) v : String.valueOf(v).getBytes("UTF-8"));
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The closing boundary ends in "--", marking the last part.
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}
}
