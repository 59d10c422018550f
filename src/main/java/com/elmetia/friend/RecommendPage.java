/*
 * Shows the friends of the current user, built once into a ListItemAdapter of UserItem rows. A
 * list passed to the constructor is shown as is; with none, onFirstShow sends one listFriends
 * request and shows its answer on the UI thread, or toasts the error. There is no paging: only the
 * items of that one answer are shown. onFirstShow uses friendListView, so it relies on
 * initContentView having found the list first.
 */
package com.elmetia.friend;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.dralevo.run.activity.R;
import com.elmetia.adapter.UserItem;
import com.elmetia.api.GameApi;
import com.elmetia.core.AdapterItem;
import com.elmetia.core.ErrorHelper;
import com.elmetia.core.ListItemAdapter;
import com.elmetia.core.SessionManager;
import com.elmetia.model.AccountModel;
import com.elmetia.model.BaseInfo;
import com.elmetia.request.ResponseListener;
import com.elmetia.request.ResponseObject;
import com.elmetia.response.parse.Pagination;
import com.elmetia.tools.ToastUtil;
import com.elmetia.user.UserManager;

import java.util.ArrayList;

/**
 * 好友列表页面
 * <p/>
 * Shows the friends of the current user in this game, one UserItem row each. A page opened with
 * no list asks the server for it; the title bar's right text opens the friend requests.
 */
public class RecommendPage extends BasePage {

    /**
     * Null when the page was opened without a list; then onFirstShow loads it instead.
     */
    private Pagination<AccountModel> friends;
    private ListView friendListView;

    /**
     * Accepts a raw Pagination, so its items are taken to be AccountModel when shown.
     */
    public RecommendPage(Pagination friends) {
        super(true);
        this.friends = friends;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lanvotec_friendslist_layout;
    }

    @Override
    protected void initContentView(View contentView) {
        friendListView = (ListView) contentView.findViewById(R.id.lanvotec_friends_listview);
    }

    @Override
    protected void onFirstShow() {
        Activity mActivity = getCurrentActivity();
        // The title bar info is read, changed and written back, so fields set elsewhere are kept.
        TitleBarInfo titleBarInfo = getTitleBarInfo();
        titleBarInfo.title = mActivity.getString(R.string.s_kt_frindlist_title);
        setRightText(mActivity.getString(R.string.s_kt_new_friend_requests), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNextPage(new FriendRequestListPage());
            }
        });
        setTitleBarInfo(titleBarInfo);

        if (friends != null) {
            showFriends(friends);
        } else {
            loadFriends();
        }
    }

    /**
     * The same list FriendRecommender asks for.
     */
    private void loadFriends() {
        final Activity mActivity = getCurrentActivity();
        // The matching stopLoading runs on the UI thread for both success and failure.
        startLoading();
        GameApi.getInstance().listFriends(String.valueOf(BaseInfo.gameId), UserManager.getInstance().getToken(),
                SessionManager.appKey, "android", 0, new ResponseListener() {
                    @Override
                    public void onResponse(final ResponseObject responseObject) {
                        // Checked on the callback's thread; a page closed before the answer skips
                        // the UI work, including stopLoading.
                        if (isClosed()) {
                            return;
                        }
                        // Views and toasts are touched only on the UI thread, so the answer is
                        // handled inside this Runnable.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopLoading();
                                if (responseObject.isSuccess()) {
                                    // The answer's data is cast unchecked to a page of
                                    // AccountModel.
                                    showFriends((Pagination<AccountModel>) responseObject.getData());
                                } else {
                                    String text = ErrorHelper.getErrorMessage(responseObject);
                                    // An error with no message shows no toast, so the page just
                                    // stays empty.
                                    if (!TextUtils.isEmpty(text)) {
                                        ToastUtil.show(text);
                                    }
                                }
                            }
                        });
                    }
                });
    }

    private void showFriends(Pagination<AccountModel> friends) {
        // One UserItem per account, in the server's order.
        ArrayList<AdapterItem> items = new ArrayList<AdapterItem>();
        for (AccountModel model : friends.getItems()) {
            items.add(new UserItem(this, model));
        }
        // A new adapter replaces any earlier one each time, so showing twice does not append.
        friendListView.setAdapter(new ListItemAdapter(getCurrentActivity(), friendListView, items));
        // The no-friends text is shown only for zero items, e.g. an empty page gives VISIBLE and
        // three friends give GONE.
        getPageView().findViewById(R.id.lanvotec_nofriends_textview)
                .setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int[] getClickViewIds() {
        // No views are registered for clicks; the right text has its own listener.
        return null;
    }

    @Override
    protected void release() {
        // References are dropped before super.release so the list and data can be collected once
        // the page is gone.
        friendListView = null;
        friends = null;
        super.release();
    }
}
