/*
 * Lists incoming friend requests and lets the user remove them one by one or reject them all. On
 * first show the page sets up the title bar, finds the list view and fetches through
 * refreshIfLoggedIn, which runs only when PageUtils.checkLogin passes. Each response is handled on
 * the UI thread, and lastRequestId carries the server cursor into the next fetch. The first page
 * replaces the adapter and later pages are appended. When the last row is removed, or all requests
 * are rejected, the page closes. On close it stores the number of rows left for the current user.
 */
package com.elmetia.friend;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.lanvotec.util.PrefsUtil;
import com.lanvotec.util.KTLog;
import com.lanvotec.util.DateUtil;
import com.elmetia.adapter.FriendRequestItem;
import com.elmetia.api.GameApi;
import com.elmetia.core.AdapterItem;
import com.elmetia.core.AppContext;
import com.elmetia.core.CoreManager;
import com.elmetia.core.ErrorHelper;
import com.elmetia.core.ListItemAdapter;
import com.elmetia.dialog.ConfirmDialog;
import com.elmetia.login.LoginManager;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.FriendRequest;
import com.elmetia.request.ResponseListener;
import com.elmetia.request.ResponseObject;
import com.elmetia.res.R;
import com.elmetia.response.parse.PaginatedFriendRequests;
import com.elmetia.tools.ToastUtil;
import com.elmetia.tools.Tools;
import com.elmetia.user.ThirdPartyManager;
import com.elmetia.user.UserManager;

import java.util.ArrayList;
import java.util.Date;

public class FriendRequestListPage extends BaseListPage {

    /**
     * Cursor taken from the last successful response and sent with the next listFriendRequests
     * call; it starts at 0.
     */
    private long lastRequestId;

    public FriendRequestListPage() {
        super(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ykpl_friends_friendrequestlist;
    }

    /**
     * Set to null in release, so onRequestRemoved and onPreClose check it before use.
     */
    private ListView friendListView;

    @Override
    protected void onFirstShow() {

        // findListView runs before loadRequests because the response handler writes into
        // friendListView through showRequests.
        setUpTitleBar();
        findListView();
        loadRequests();
    }

    @Override
    public void onVisibilityChanged(boolean isUserDisplay) {
        super.onVisibilityChanged(isUserDisplay);
    }

    private void findListView() {
        friendListView = (ListView) this.getPageView().findViewById(R.id.elmetia_friends_friend_request_list);
    }

    private void loadRequests() {
        // The fetch is sent first and the loading indicator started after it; stopLoading is
        // called from the response handler.
        refreshIfLoggedIn();
        startLoading();
    }

    private void setUpTitleBar() {
        TitleBarInfo titleBarInfo = getTitleBarInfo();
        titleBarInfo.title = getCurrentActivity().getResources().getString(R.string.elmetia_new_friends_list_view_title);

        // The right title bar button rejects all requests once the user confirms.
        titleBarInfo.rightIconRes = R.drawable.ykpl_titlebar_btn_delete_all_normal;
        titleBarInfo.rightBgRes = R.drawable.ykpl_titlebar_delete_normal_bg;
        titleBarInfo.rightClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Activity mActivity = getCurrentActivity();
                ConfirmDialog.showConfirm(mActivity,
                        mActivity.getString(R.string.elmetia_cancel_all_followers_hint), R.string.elmetia_remove_all,
                        R.string.elmetia_cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Login is checked at confirm time, and nothing is sent unless
                                // PageUtils.checkLogin passes.
                                if (!PageUtils.checkLogin(FriendRequestListPage.this)) {
                                    return;
                                }
                                GameApi.getInstance().rejectAllFriendRequests(BaseInfo.gameId + "",
                                        UserManager.getInstance().getToken(), new ResponseListener() {

                                            @Override
                                            public void onResponse(ResponseObject response) {
                                                if (response.isSuccess()) {
                                                    // change the badge to 0
                                                    Tools.updateBadgeCount(AppContext.getContext(), 0);
                                                    // With no requests left, the page closes instead of
                                                    // showing an empty list.
                                                    FriendRequestListPage.this.close();
                                                }
                                                else {
                                                    KTLog.d("YpFriendRequestListPage",
                                                            "denny all friend request, errorCode = "
                                                                    + response.getErrorCode());
                                                    String text = null;
                                                    // Only 10101 gets a fixed text here; every other
                                                    // code uses ErrorHelper's message.
                                                    switch (response.getErrorCode()) {
                                                        case 10101:
                                                            text = mActivity
                                                                    .getString(R.string.elmetia_user_cancelled);
                                                            break;
                                                        default:
                                                            text = ErrorHelper.getErrorMessage(response);
                                                            break;
                                                    }
                                                    ToastUtil.show(text);

                                                }
                                            }
                                        });
                            }
                        }, true);
            }
        };

        setTitleBarInfo(titleBarInfo);
    }

    @Override
    protected void release() {
        // Dropping the view reference makes the null guards in onRequestRemoved and onPreClose
        // skip list work after release.
        friendListView = null;
        super.release();
    }

    @Override
    protected void refreshIfLoggedIn() {
        // Override of the base refresh hook; it fetches only when PageUtils.checkLogin passes.
        if (PageUtils.checkLogin(this)) {
            requestFriendRequests();
        }
    }

    /**
     * Fetches page curPage with a page size of 200 and the current lastRequestId cursor. curPage
     * is captured before the call so the rows are shown against the page they were requested for.
     */
    private void requestFriendRequests() {
        final Activity mActivity = getCurrentActivity();

        final int curPage = this.getCurrentPage();

        GameApi.getInstance().listFriendRequests("" + BaseInfo.gameId, UserManager.getInstance().getToken(),
                String.valueOf(curPage), String.valueOf(200), String.valueOf(lastRequestId), new ResponseListener() {

                    @Override
                    public void onResponse(final ResponseObject responseObject) {
                        // Returns before posting to the UI thread if the page has already closed.
                        if (isClosed()) {
                            return;
                        }
                        // All view updates are posted to the UI thread through the activity
                        // captured when the request was made.
                        mActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // The page may have closed while this waited for the UI thread.
                                if (isClosed()) {
                                    return;
                                }
                                // The loading indicator stops on success and on failure.
                                FriendRequestListPage.this.stopLoading();
                                PaginatedFriendRequests list = null;

                                if (responseObject.isSuccess()) {
                                    list = (PaginatedFriendRequests) responseObject.getData();
                                    // The cursor is saved before the rows are shown so the next
                                    // page request continues from it.
                                    FriendRequestListPage.this.lastRequestId = list.getLastRequestId();

                                    ArrayList<FriendRequest> requests = list.getItems();
                                    showRequests(toItemList(requests), curPage);
                                }
                                else {
                                    Activity mActivity = BasePage.getCurrentActivity();
                                    KTLog.d("YpFriendRequestListPage",
                                            "get friendslist, errorCode = " + responseObject.getErrorCode());
                                    String text = null;
                                    switch (responseObject.getErrorCode()) {
                                        case 10101:
                                            text = mActivity.getString(R.string.elmetia_user_cancelled);
                                            break;
                                        // Rate-limit branch: without retry-after a generic text is
                                        // used, otherwise the retry-after seconds times 1000
                                        // become a Date inside the formatted message.
                                        case 150105:
                                            if (TextUtils.isEmpty(responseObject.getRetryAfter())) {
                                                text = mActivity.getString(R.string.elmetia_request_too_frequent);
                                            }
                                            else {
                                                text = String
                                                        .format(mActivity
                                                                .getString(R.string.elmetia_request_exceed_rate_limit),
                                                                DateUtil.formatDate(mActivity,
                                                                        new Date(Long.parseLong(responseObject
                                                                                .getRetryAfter()) * 1000)));
                                            }
                                            break;
                                        // 150301 shows the elmetia_request_guest text.
                                        case 150301:
                                            text = mActivity.getString(R.string.elmetia_request_guest);
                                            break;
                                        default:
                                            text = ErrorHelper.getErrorMessage(responseObject);
                                            break;
                                    }
                                    ToastUtil.show(text);
                                }

                                // Reports the result to the base list page. list is null on
                                // failure, the second argument is true exactly when the request
                                // failed, and 200 matches the page size sent with the request.
                                FriendRequestListPage.this.onPageLoaded(list, responseObject.isSuccess() ? false
                                        : true, 200);
                            }
                        });
                    }
                });

    }

    /**
     * Wraps each request in a FriendRequestItem that holds this page, so the item can call
     * onRequestRemoved. Null input gives an empty list.
     */
    private ArrayList<AdapterItem> toItemList(ArrayList<FriendRequest> models) {
        int length = 0;
        if (models == null) {
            length = 0;
        }
        else {
            length = models.size();
        }

        ArrayList<AdapterItem> items = new ArrayList<AdapterItem>();
        for (int i = 0; i < length; i++) {
            FriendRequestItem item = new FriendRequestItem(this, models.get(i));
            items.add(item);
        }

        return items;
    }

    private void showRequests(ArrayList<AdapterItem> addItems, int page) {
        Activity mActivity = BasePage.getCurrentActivity();
        // On the first page a new adapter replaces whatever was shown. On later pages the rows are
        // appended to the existing adapter, which is then told to refresh.
        if (isFirstPage(page)) {
            ListItemAdapter adapter = new ListItemAdapter(mActivity, friendListView, addItems);
            friendListView.setAdapter(adapter);
        }
        else {
            ListItemAdapter adapter = (ListItemAdapter) friendListView.getAdapter();
            adapter.addItems(addItems);
            adapter.notifyDataChanged();
        }
    }

    /**
     * Removes a finished row and refreshes the list, then closes the page once the adapter count
     * reaches 0. It does nothing after release has cleared friendListView.
     */
    public void onRequestRemoved(FriendRequestItem item) {
        // remove the item from the adapter
        if (friendListView != null) {
            ListItemAdapter adpter = ListItemAdapter.from(friendListView);
            adpter.removeItem(item);
            adpter.notifyDataChanged();
            if (adpter.getCount() <= 0) {
                this.close();
            }
        }
    }

    @Override
    protected void onPreClose() {
        super.onPreClose();
        // Closing turns off the floating entry and marks ThirdPartyManager inactive before the
        // count is stored.
        CoreManager.getInstance().setFloatingEntryEnabled(false);
        ThirdPartyManager.getInstance().setActive(false);
        if (LoginManager.isLoggedIn()) {
            // The count is cached only for a logged-in user with a live list and adapter. The key
            // ends with the user id, so each user keeps a separate count, stored as a string such
            // as "3".
            if (friendListView != null && ListItemAdapter.from(this.friendListView) != null) {
                PrefsUtil.putCacheValue(getCurrentActivity(), "rms_community_datacache_type",
                        "rms_community_datacache_name_friendship_request_count"
                                + LoginManager.getCurrentUser().userId,
                        ListItemAdapter.from(this.friendListView).getCount() + "");
            }
        }
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public int[] getClickViewIds() {
        return null;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The pull-to-refresh indicator is closed right after super.onRefresh returns, without
        // waiting for a response.
        getPullRefreshView().finishRefresh();
    }
}
