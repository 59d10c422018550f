/*
 * Decides which recommendation page to open next from a given page. When enabled, recommendFriends
 * shows a loading state and asks listFriends for the current user's friends. If the page is still
 * open and the call succeeds, a non-empty list posts a completion notification and opens a
 * RecommendPage with the result; an empty list opens a FriendRecommendPage. The next page goes
 * through a Handler on the main looper, so goNextPage runs on the UI thread whichever thread
 * delivers the response. When disabled, no request is made.
 */
package com.elmetia.recommend;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvotec.notification.Notification;
import com.lanvotec.notification.NotificationCenter;
import com.elmetia.api.GameApi;
import com.elmetia.core.SessionManager;
import com.elmetia.friend.BasePage;
import com.elmetia.friend.FriendRecommendPage;
import com.elmetia.friend.RecommendPage;
import com.elmetia.login.LoginManager;
import com.elmetia.model.BaseInfo;
import com.elmetia.request.ResponseListener;
import com.elmetia.request.ResponseObject;
import com.elmetia.response.parse.Pagination;

public class FriendRecommender {

	/**
	 * Static and shared by all callers; it starts true.
	 */
	private static boolean recommendEnabled = true;

	/**
	 * Each call builds a new Handler bound to the main looper. Its callback casts msg.obj to the
	 * page to open, opens it from the captured page, and returns true to mark the message handled.
	 */
	private static final Handler createMainHandler(final BasePage page) {
		return new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				BasePage nextPage = (BasePage) msg.obj;
				page.goNextPage(nextPage);
				return true;
			}
		});
	}

	public static void setRecommendEnabled(boolean enabled) {
		recommendEnabled = enabled;
	}

	public static final void recommendFriends(final BasePage basePage) {
		if (recommendEnabled == true) {
			basePage.startLoading();
			// Started only after startLoading so the spinner shows while listFriends is pending.
			GameApi.getInstance().listFriends(String.valueOf(BaseInfo.gameId), LoginManager.getCurrentUser().token, SessionManager.appKey, "android", 0, new ResponseListener() {
				@Override
				public void onResponse(ResponseObject responseObject) {
					// A page closed while the request was pending gets nothing, not even
					// stopLoading. A failed response only stops the loading state and opens no
					// page.
					if (!basePage.isClosed()) {
						basePage.stopLoading();
						if (responseObject.isSuccess() == true) {
							Pagination pagination = (Pagination) responseObject.getData();
							// A list count of 0 or below counts as having no friends.
							boolean hasFriends = pagination.getListCount() > 0 ? true : false;
							if (hasFriends == true) {
								// Posted only on the non-empty branch, so listeners are not told
								// when the list comes back empty.
								NotificationCenter.postNotification(new Notification("com.elmetia.notification.friend.recommend.complete"));
								Handler handler = createMainHandler(basePage);
								Message msg = handler.obtainMessage(0, new RecommendPage(pagination));
								handler.sendMessage(msg);
							} else {
								Handler handler = createMainHandler(basePage);
								Message msg = handler.obtainMessage(0, new FriendRecommendPage());
								handler.sendMessage(msg);
							}
						}
					}
				}
			});
		} else {
			// The disabled path opens a RecommendPage with null data directly on the caller's
			// thread, with no loading state and no network call.
			basePage.goNextPage(new RecommendPage(null));
		}
	}

}
