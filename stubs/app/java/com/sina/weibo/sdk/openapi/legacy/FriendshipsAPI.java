package com.sina.weibo.sdk.openapi.legacy;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboParameters;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Stand-in for the Sina Weibo SDK (outside code, not served by Maven Central): Weibo's friendships
 * API, answered by AsyncWeiboRunner.
 */
public class FriendshipsAPI {
	private final Oauth2AccessToken accessToken;

	public FriendshipsAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/** friendships/friends/bilateral: {"users": [...], "total_number"}, one page of the user's mutual followers. */
	public void bilateral(long uid, int count, int page, RequestListener listener) {
		WeiboParameters params = new WeiboParameters();
		params.add("uid", String.valueOf(uid));
		params.add("count", String.valueOf(count));
		params.add("page", String.valueOf(page));
		params.add("access_token", accessToken.getToken());
		AsyncWeiboRunner.request("https://api.weibo.com/2/friendships/friends/bilateral.json", params, "GET", listener);
	}
}
