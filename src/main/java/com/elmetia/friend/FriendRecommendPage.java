/*
 * Shows recommended users as a checkable list and follows every checked user in one request. On
 * first show the page finds its list view, asks GameApi for 20 recommendations and sets up the
 * title bar button. Each response becomes CheckableUserItem rows in a new ListItemAdapter. The
 * rows report checks back through addSelectedUser and removeSelectedUser. Those calls fill
 * selectedUserIds, the only state the list shares with the title bar button. Pressing the button
 * with nothing checked shows a hint dialog; otherwise the ids go to followUser, and on success
 * recommendations are switched off and RecommendPage opens.
 */
package com.elmetia.friend;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.lanvotec.util.DateUtil;
import com.elmetia.adapter.CheckableUserItem;
import com.elmetia.api.GameApi;
import com.elmetia.core.AdapterItem;
import com.elmetia.core.AppContext;
import com.elmetia.core.ErrorHelper;
import com.elmetia.core.ListItemAdapter;
import com.elmetia.dialog.LogoutDialog;
import com.elmetia.dialog.ResponseToast;
import com.elmetia.model.AccountModel;
import com.elmetia.model.BaseInfo;
import com.elmetia.request.ResponseListener;
import com.elmetia.request.ResponseObject;
import com.elmetia.recommend.FriendRecommender;
import com.elmetia.res.R;
import com.elmetia.response.parse.PaginatedFriends;
import com.elmetia.tools.ToastUtil;
import com.elmetia.user.UserManager;

import java.util.ArrayList;
import java.util.Date;

/**
 * 
 * 推荐好友页面
 * 
 */
public class FriendRecommendPage extends BaseListPage {

    private ListView friendListView;

    /**
     * User ids of the rows that are checked now. The items fill it through addSelectedUser and
     * removeSelectedUser, and it is cleared only after a follow request succeeds.
     */
    private ArrayList<String> selectedUserIds = new ArrayList<String>();

    private final int pageSize;

    public FriendRecommendPage() {
        super(true);
        pageSize = 20;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ykpl_recommend_recommended_users;
    }

    @Override
    protected void onFirstShow() {
        setUpPage();
    }

    @Override
    protected void initContentView(View pageView) {

    }

    /**
     * findView runs before loadData so that friendListView is already set when the response
     * handler calls showItems.
     */
    private void setUpPage() {
        findView();

        loadData();

        initListeners();

        setUpTitleBar();
    }

    public void findView() {
        friendListView = (ListView) getPageView().findViewById(R.id.elmetia_recomment_users_list);
    }

    private void loadData() {
        loadRecommendedUsers();
    }

    private void initListeners() {
    }

    private void setUpTitleBar() {
        TitleBarInfo titleBarInfo = getTitleBarInfo();
        titleBarInfo.title = getCurrentActivity().getResources().getString(R.string.elmetia_button_recommend_friends);
        setRightButton(R.drawable.ykpl_share_function, R.drawable.ykpl_titlebar_share_normal_bg, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With an empty selection nothing is sent; the follow hint is shown in a confirm
                // dialog instead.
                if (selectedUserIds.size() == 0) {

                    String msg = AppContext.getContext().getString(R.string.elmetia_follow_hint);

                    LogoutDialog.showLogoutConfirm(AppContext.getContext(), FriendRecommendPage.this, R.layout.ykpl_logout_view,
                            msg, R.string.elmetia_cancel, R.string.elmetia_confirm);
                }
                else {
                    sendFriendRequests();
                }
            }

        });
        titleBarInfo.leftIconRes = 0;
        setTitleBarInfo(titleBarInfo);
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public int[] getClickViewIds() {
        return null;
    }

    @Override
    public void onDetach() {
    }

    /**
     * Asks for the recommended users of the current game with the user's token and a count of
     * "20". It then either fills the list or shows an error toast.
     */
    protected void loadRecommendedUsers() {
        GameApi.getInstance().listRecommendedFriends(BaseInfo.gameId + "", UserManager.getInstance().getToken(), "20",
                new ResponseListener() {

                    @Override
                    public void onResponse(ResponseObject response) {
                        // The page can close before the response arrives; in that case the views
                        // are not touched.
                        if (isClosed()) {
                            return;
                        }
                        if (response.isSuccess()) {
                            PaginatedFriends data = (PaginatedFriends) response.getData();
                            // A successful response with no data leaves the list as it was.
                            if (data != null) {
                                ArrayList<AccountModel> users = data.getUsers();
                                showItems(toItemList(users), 0);
                            }
                        }
                        else {
                            Context context = AppContext.getContext();
                            String text = null;
                            // Each failure code picks its message a different way. 10101 uses a
                            // fixed string and 150105 a rate-limit text. Any other code uses
                            // ErrorHelper's message, with ResponseToast as the fallback.
                            switch (response.getErrorCode()) {
                                case 10101:
                                    text = context.getString(R.string.elmetia_user_cancelled);
                                    ToastUtil.show(text);
                                    break;
                                case 150105:
                                    // Without a retry-after value the generic "too frequent" text
                                    // is used. Otherwise the value is read as seconds and
                                    // multiplied by 1000 into the milliseconds Date expects (90
                                    // becomes 90000), then formatted into the rate-limit text.
                                    if (TextUtils.isEmpty(response.getRetryAfter())) {
                                        text = context.getString(R.string.elmetia_request_too_frequent);
                                    }
                                    else {
                                        text = String.format(context.getString(R.string.elmetia_request_exceed_rate_limit),
                                                DateUtil.formatDate(context,
                                                        new Date(Long.parseLong(response.getRetryAfter()) * 1000)));
                                    }
                                    ToastUtil.show(text);
                                    break;
                                default:
                                    // When ErrorHelper gives an empty message, ResponseToast
                                    // builds the toast from the response itself.
                                    text = ErrorHelper.getErrorMessage(response);
                                    if (!TextUtils.isEmpty(text)) {
                                        ToastUtil.show(text);
                                    }
                                    else {
                                        ResponseToast.toastResult(context, response);
                                    }
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Wraps each account in a CheckableUserItem that holds this page, so the item can call back
     * into the selection methods. A null list gives an empty result.
     */
    private ArrayList<AdapterItem> toItemList(ArrayList<AccountModel> users) {
        int length = 0;
        if (users == null) {
            length = 0;
        }
        else {
            length = users.size();
        }
        ArrayList<AdapterItem> items = new ArrayList<AdapterItem>();
        for (int i = 0; i < length; i++) {
            CheckableUserItem item = new CheckableUserItem(this, users.get(i));
            items.add(item);
        }

        return items;
    }

    /**
     * Each call builds a new adapter, so a later load replaces the rows instead of adding to them.
     */
    private void showItems(ArrayList<AdapterItem> addItems, int page) {
        Activity mActivity = BasePage.getCurrentActivity();
        ListItemAdapter adapter = new ListItemAdapter(mActivity, friendListView, addItems);
        friendListView.setAdapter(adapter);
    }

    public void addSelectedUser(AccountModel account) {
        selectedUserIds.add(account.getUserId());
    }

    public void removeSelectedUser(AccountModel account) {
        // ArrayList.remove(Object) drops only the first matching id, so one remove undoes one add.
        selectedUserIds.remove(account.getUserId());
    }

    @Override
    protected void refreshIfLoggedIn() {
    }

    /**
     * Follows every selected user in a single call. It returns early when PageUtils.checkLogin
     * fails.
     */
    private void sendFriendRequests() {
        if (!PageUtils.checkLogin(this)) {
            return;
        }

        // Joins the ids with commas: ["12","34"] first builds "12,34," and the trailing comma is
        // then cut to give "12,34". An empty selection stays an empty string.
        String userIds = "";
        for (String id : selectedUserIds) {
            userIds += id + ",";
        }
        if (userIds.length() > 0) {
            userIds = userIds.substring(0, userIds.length() - 1);
        }
        GameApi.getInstance().followUser(String.valueOf(BaseInfo.gameId), UserManager.getInstance().getToken(),
                userIds, new ResponseListener() {

                    @Override
                    public void onResponse(ResponseObject response) {

                        if (response.isSuccess()) {
                            // On success the selection is emptied, recommendations are turned off
                            // through FriendRecommender, and RecommendPage is pushed.
                            selectedUserIds.clear();
                            FriendRecommender.setRecommendEnabled(false);
                            goNextPage(new RecommendPage(null));
                        }
                        else {
                            Context context = AppContext.getContext();
                            String text = null;
                            switch (response.getErrorCode()) {
                                case 10101:
                                    ToastUtil.show(R.string.elmetia_user_cancelled);
                                    break;
                                // Same rate-limit handling as in loadRecommendedUsers: the
                                // retry-after seconds are scaled by 1000 into a Date for the
                                // message.
                                case 150105:
                                    if (TextUtils.isEmpty(response.getRetryAfter())) {
                                        text = context.getString(R.string.elmetia_request_too_frequent);
                                    }
                                    else {
                                        text = String.format(context.getString(R.string.elmetia_request_exceed_rate_limit),
                                                DateUtil.formatDate(context,
                                                        new Date(Long.parseLong(response.getRetryAfter()) * 1000)));
                                    }
                                    ToastUtil.show(text);
                                    break;
                                default:
                                    text = ErrorHelper.getErrorMessage(response);
                                    if (!TextUtils.isEmpty(text)) {
                                        ToastUtil.show(text);
                                    }
                                    else {
                                        ResponseToast.toastResult(context, response);
                                    }
                                    break;
                            }
                        }
                    }
                });
    }
}
