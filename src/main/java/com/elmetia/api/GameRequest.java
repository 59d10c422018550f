/*
 * Adds the parameters every game request carries: the game id from BaseInfo and an os value of
 * android. When the connection has an extra, it becomes the request body as text. The base class
 * then finishes building the request.
 */
package com.elmetia.api;

import android.content.Context;

import com.elmetia.model.BaseInfo;
import com.elmetia.http.BaseHttpRequest;
import com.elmetia.http.HttpConnInfo;

/**
 * A class for building network communication.
 * 
 */
public class GameRequest extends BaseHttpRequest {

	@Override
	protected void buildParams(Context context, HttpConnInfo conn) {

		conn.putParam("gameid", String.valueOf(BaseInfo.gameId));
		conn.putParam("os", "android");

		addCommonParams(conn);

		if (conn.hasExtra()) {
			// String concatenation turns the extra into text through its toString.
			conn.setBody("" + conn.getExtra());
		}

		super.buildParams(context, conn, false);
	}

	private void addCommonParams(HttpConnInfo conn) {
	}

}
