/*
 * Shows a paged list of one user's topics, fetched from the server ten at a time. onFirstShow sets
 * the title, installs an empty adapter, calls initRefresh and requests the current page; later
 * pages come through requestList, and reload calls initRefresh and requests again. Each reply is
 * handled on the UI thread: a first page replaces the adapter and is saved to TopicListCache,
 * while any other page is appended. When isMy is true the page also registers with TopicCache and
 * applies its pending changes in onResume, and on close it stores a change time and sets
 * UserProfilePage.needsRefresh.
 */
package com.elmetia.friend;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvotec.notification.Notification;
import com.lanvotec.util.KTLog;
import com.lanvotec.util.PrefsUtil;
import com.elmetia.adapter.TopicItem;
import com.elmetia.api.GameApi;
import com.elmetia.auth.AuthCheckListener;
import com.elmetia.callback.ActionCallback;
import com.elmetia.core.AdapterItem;
import com.elmetia.core.CoreContext;
import com.elmetia.core.ErrorHelper;
import com.elmetia.core.ListItemAdapter;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.FeedItem;
import com.elmetia.model.TopicSummary;
import com.elmetia.model.UserProfile;
import com.elmetia.request.ResponseListener;
import com.elmetia.request.ResponseObject;
import com.elmetia.res.R;
import com.elmetia.response.parse.Pagination;
import com.elmetia.tools.ToastUtil;
import com.elmetia.user.DataChange;
import com.elmetia.user.ReplyCache;
import com.elmetia.user.TopicCache;
import com.elmetia.user.TopicListCache;
import com.elmetia.user.UserManager;

import java.util.ArrayList;
import java.util.Observable;

public class UserTopicPage extends BaseListPage implements TopicCache.ChangeListener {
	ArrayList<AdapterItem> items;
	private ListView listView;
	private UserProfile userModel;
	/**
	 * True for the current user's own topics; it picks the title and empty-list text, and turns on
	 * the TopicCache listener, token-expiry handling and the work done on close.
	 */
	private boolean isMy;

	/**
	 * Run when a topic item reports an action, just before the page rebuilds itself through
	 * onFirstShow.
	 */
	private ActionCallback callback;

	public UserTopicPage(UserProfile userModel, boolean isMy, ActionCallback callback) {
		super(true);
		this.userModel = userModel;
		this.isMy = isMy;
		this.callback = callback;
		// Only the own-topics page subscribes to TopicCache, so only that page receives changes
		// through onResume.
		if (isMy) {
			TopicCache.getInstance().addListener(this);

			// On the own-topics page the current user's status is reloaded and ReplyCache is
			// pointed at that user; onPreClose repeats both steps.
			CoreContext.getInstance().getCurrentUser().loadNewStatus(getCurrentActivity());
			ReplyCache.getInstance().setUser(CoreContext.getInstance().getCurrentUser());
		}
	}

	@Override
	protected void initContentView(View root) {

	}

	@Override
	protected int getLayoutId() {
		return R.LayoutRes.user_topic_page;
	}

	@Override
	protected void onFirstShow() {
		findListView();
		setUpPage();
		loadData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A null result means no change is pending for this listener, so the list is left as it
		// is.
		DataChange changes = TopicCache.getInstance().pollChanges(this);
		if (changes != null) {
			this.showItems(changes.items, changes.page);
		}
	}

	@Override
	protected void release() {
		// Called whether or not isMy is set, so pages that never registered also make this call.
		TopicCache.getInstance().removeListener(this);
		listView = null;
		userModel = null;
		items = null;
		callback = null;

		super.release();
	}

	@Override
	public void onVisibilityChanged(boolean isDisplay) {
		super.onVisibilityChanged(isDisplay);
	}

	private void updateTitleBar() {
		final Activity mActivity = getCurrentActivity();
		BasePage.TitleBarInfo titleBarInfo = getTitleBarInfo();
		if (isMy) {
			titleBarInfo.title = mActivity
					.getString(R.StringRes.my_topics_title);
		} else {
			titleBarInfo.title = mActivity
					.getString(R.StringRes.user_topics_title);
		}
		setTitleBarInfo(titleBarInfo);
	}

	private void findListView() {
		listView = (ListView) getPageView().findViewById(R.IdRes.topic_list);
	}

	private void setUpPage() {

	}

	private void loadData() {
		updateTitleBar();
		initListAdapter();
		bindListView(listView);
		initRefresh();
		loadUserTopics();
	}

	private void initListAdapter() {
		ListItemAdapter mAdapter = new ListItemAdapter(getCurrentActivity(),
				listView, null);
		listView.setAdapter(mAdapter);
	}

	private void loadUserTopics() {
		final Activity mActivity = getCurrentActivity();
		// The page number and request time are captured before the call, so the reply is shown for
		// the page that was actually requested.
		final int curPage = this.getCurrentPage();
		final long preRequestTime = this.getPreRequestTime();
		startLoading();

		AuthCheckListener authCheckListener = new AuthCheckListener(this,
				new ResponseListener() {
					@Override
					public void onResponse(final ResponseObject responseObject) {
						// Returning here means no UI work is queued for a page that has already
						// closed.
						if (UserTopicPage.this.isClosed() == true) {
							return;
						}
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The page may have closed while this waited for the UI thread.
								if (UserTopicPage.this.isClosed()) {
									return;
								}
								Pagination pagination = null;
								// Runs on success and on failure, ending the startLoading call
								// made before the request.
								stopLoading();
								if (responseObject.isSuccess()) {
									pagination = (Pagination) responseObject.getData();
									ArrayList<FeedItem> models = pagination
											.getItems();
									showItems(toItemList(models), curPage);
									if (isFirstPage(curPage)) {
										// Only a first-page reply is written to TopicListCache.
										TopicListCache.save(mActivity, pagination);
									}
								} else {
									KTLog.d("YpUserTopicPage",
											"postSearch failed, errorCode = "
													+ responseObject.getErrorCode());
									final String msg = ErrorHelper
											.getErrorMessage(responseObject);
									if (TextUtils.isEmpty(msg) == false) {
										ToastUtil.show(msg);
									}
								}

								// On failure pagination is still null and the error flag is true;
								// the 10 matches the page size sent with the request.
								onPageLoaded(pagination,
										!(responseObject.isSuccess()),
										10);
								getPullRefreshView().finishRefresh();
							}
						});
					}
				}) {
			@Override
			public void onAuthFailed() {
				// Do nothing
			}
		};

		// Sends the game id as a string, the viewed user's id, the page, a size of 10, two zero
		// arguments, the captured request time and the current token.
		GameApi.getInstance().listUserTopics(
				"" + BaseInfo.gameId, userModel.userId,
				curPage, 10, 0, 0, preRequestTime,
				UserManager.getInstance().getToken(), authCheckListener);
	}

	@Override
	protected void requestList() {
		loadUserTopics();
	}

	/**
	 * A null list gives an empty result, and on a first page that makes showItems display the
	 * empty hint.
	 */
	private ArrayList<AdapterItem> toItemList(ArrayList<FeedItem> models) {
		final int len;
		if (models == null) {
			len = 0;
		} else {
			len = models.size();
		}

		final ArrayList<AdapterItem> items = new ArrayList<AdapterItem>();
		for (int i = 0; i < len; i++) {
			TopicItem item = new TopicItem(this, models.get(i),
				new ActionCallback() {
					@Override
					public void onAction() {
						if (UserTopicPage.this.callback != null) {
							UserTopicPage.this.callback.onAction();
						}
						// Rebuilds the page from scratch: views, title, adapter, refresh state and
						// a new request.
						onFirstShow();
					}
				});
			items.add(item);
		}
		return items;
	}

	private void showItems(ArrayList<AdapterItem> addItems, int page) {
		final Activity mActivity = getCurrentActivity();
		// A first page shows or hides the empty hint and installs a new adapter in place of the
		// old one; any other page is appended to the existing adapter.
		if (isFirstPage(page)) {
			int tvtext;
			if (isMy == true) {
				tvtext = R.StringRes.my_topics_empty;
			} else {
				tvtext = R.StringRes.user_topics_empty;
			}
			if (addItems == null || addItems.size() == 0) {
				// no result view
				TextView tv = (TextView) getPageView().findViewById(
						R.IdRes.empty_hint);
				tv.setVisibility(View.VISIBLE);
				tv.setText(tvtext);
			} else {
				TextView tv = (TextView) getPageView().findViewById(
						R.IdRes.empty_hint);
				tv.setVisibility(View.GONE);
			}
			ListItemAdapter adapter = new ListItemAdapter(mActivity, listView,
					addItems);
			listView.setAdapter(adapter);
		} else {
			ListItemAdapter adapter = ListItemAdapter.from(listView);
			adapter.addItems(addItems);
			adapter.notifyDataChanged();
		}
	}

	@Override
	public boolean onActionResult(int action, Object object) {
		// Action 2 removes the topic with the given id and leaves userId null, so no reload
		// follows. Actions 4 and 5 read the creator id from a FeedItem or a TopicSummary and
		// reload the page when it matches this page's user. The method returns false in every
		// case.
		if (action == 2) {
			String topicId = (String) object;
			removeTopic(topicId);
		}

		String userId = null;
		if (action == 4) {
			FeedItem topicModel = (FeedItem) object;
			userId = topicModel.getCreator().userId;
		} else if (action == 5) {
			TopicSummary imageModel = (TopicSummary) object;
			userId = imageModel.getCreator().userId;
		}

		if (userModel != null && userModel.userId != null
				&& userModel.userId.equals(userId)) {
			onFirstShow();
		}

		return false;
	}

	private void removeTopic(String topicId) {

		// listView is set to null in release, so a late result after release does nothing.
		if (listView == null) {
			return;
		}

		ListItemAdapter adapter = ListItemAdapter.from(listView);
		adapter.removeItem(topicId);
		adapter.notifyDataChanged();

	}

	@Override
	protected void onPreClose() {
		super.onPreClose();
		// For the own-topics page, closing stores the current time in milliseconds under the topic
		// change-time key and marks the profile page for refresh.
		if (isMy == true) {
			PrefsUtil.putCacheValue(
					getCurrentActivity(),
					"rms_community_datacache_type",
					"rms_community_datacache_name_change_time_topic",
					String.valueOf(System.currentTimeMillis()));

			UserProfilePage.needsRefresh = true;
			CoreContext.getInstance().getCurrentUser().loadNewStatus(getCurrentActivity());
			ReplyCache.getInstance().setUser(CoreContext.getInstance().getCurrentUser());
		}

	}

	@Override
	protected boolean isRefreshEnabled() {
		return true;
	}

	@Override
	protected boolean isLoadMoreEnabled() {
		return true;
	}

	@Override
	public int[] getClickViewIds() {
		return null;
	}

	@Override
	public void reload() {
		super.reload();
		initRefresh();
		loadUserTopics();
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data != null && data instanceof Notification) {
			Notification noti = (Notification) data;
			if ("com.elmetia.notification.usertoken.expired".equals(noti.name)) {
				// Token expiry is handled only on the own-topics page; other users' topic pages
				// ignore it.
				if (isMy == true) {
					PageUtils.handleUserTokenExpired(this, 1);
				}
			}
		}
	}
}
