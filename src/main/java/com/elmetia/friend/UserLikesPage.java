/*
 * Lists, ten per page, the users who liked a given user. onFirstShow binds the list to the base
 * class's PageLoader and asks for page 0; later pages come from scrolling through the same
 * requestList. Each answer is shown on the UI thread (the first page builds the adapter, later
 * pages append to it) and then passed to onPageLoaded, which advances paging or marks the end.
 * isMy only chooses the title and the empty-list toast.
 */
package com.elmetia.friend;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ListView;

import com.dralevo.run.activity.R;
import com.elmetia.adapter.AvatarItem;
import com.elmetia.api.GameApi;
import com.elmetia.core.AdapterItem;
import com.elmetia.core.ErrorHelper;
import com.elmetia.core.ListItemAdapter;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.UserProfile;
import com.elmetia.request.ResponseListener;
import com.elmetia.request.ResponseObject;
import com.elmetia.response.parse.Pagination;
import com.elmetia.tools.ToastUtil;
import com.elmetia.user.UserManager;

import java.util.ArrayList;

/**
 * 赞过某用户的用户列表
 * <p/>
 * Lists the users who liked the given user, 10 a page, one AvatarItem row each.
 */
public class UserLikesPage extends BaseListPage {

    private UserProfile userModel;
    /**
     * True picks the "liked me" strings for the title and the empty toast, false the other user's.
     */
    private boolean isMy;
    private ListView listView;

    public UserLikesPage(UserProfile userModel, boolean isMy) {
        super(true);
        this.userModel = userModel;
        this.isMy = isMy;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lanvotec_liker_layout;
    }

    @Override
    protected void onFirstShow() {
        TitleBarInfo titleBarInfo = getTitleBarInfo();
        titleBarInfo.title = getCurrentActivity().getString(isMy ? R.string.s_kt_otheruserlikeview_wholikeme
                : R.string.s_kt_otheruserlikeview_wholikeher);
        setTitleBarInfo(titleBarInfo);

        // The list is looked up here because the inherited initContentView does nothing.
        listView = (ListView) getPageView().findViewById(R.id.lanvotec_show_listview);
        // Binding must come before the first request, since bindListView replaces any loader that
        // requestList would otherwise lazily create and record into.
        bindListView(listView);
        requestList();
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected void requestList() {
        final Activity mActivity = getCurrentActivity();
        // Captured at send time so the answer is shown and judged as the page it asked for.
        final int curPage = getCurrentPage();
        startLoading();
        // The previous page's server time goes as text; it is 0 for the first page.
        GameApi.getInstance().listLikers(BaseInfo.gameId, userModel.userId, "" + getPreRequestTime(),
                UserManager.getInstance().getToken(), curPage, 10, new ResponseListener() {
                    @Override
                    public void onResponse(final ResponseObject responseObject) {
                        // A closed page skips the answer, so onPageLoaded is not called and paging
                        // stays where it was.
                        if (isClosed()) {
                            return;
                        }
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopLoading();
                                // Stays null on failure, so onPageLoaded records no page and stops
                                // loading until a later success.
                                Pagination<UserProfile> pagination = null;
                                if (responseObject.isSuccess()) {
                                    pagination = (Pagination<UserProfile>) responseObject.getData();
                                    // Shown before onPageLoaded, which may call onEmptyLoaded for
                                    // an empty first page.
                                    showItems(pagination.getItems(), curPage);
                                } else {
                                    String text = ErrorHelper.getErrorMessage(responseObject);
                                    if (!TextUtils.isEmpty(text)) {
                                        ToastUtil.show(text);
                                    }
                                }
                                // 10 is the page size sent above.
                                onPageLoaded(pagination, !responseObject.isSuccess(), 10);
                            }
                        });
                    }
                });
    }

    /**
     * The first page replaces the adapter; later pages append to it.
     */
    private void showItems(ArrayList<UserProfile> users, int page) {
        ArrayList<AdapterItem> items = new ArrayList<AdapterItem>();
        for (UserProfile user : users) {
            items.add(new AvatarItem(user));
        }
        // For example page 0 with ten users sets a new adapter of ten rows, and page 1 with four
        // appends to give fourteen.
        if (isFirstPage(page)) {
            listView.setAdapter(new ListItemAdapter(getCurrentActivity(), listView, items));
        } else {
            // Later pages rely on the adapter that page 0 set.
            ListItemAdapter adapter = ListItemAdapter.from(listView);
            adapter.addItems(items);
            adapter.notifyDataChanged();
        }
    }

    @Override
    protected void onEmptyLoaded() {
        // Reached from onPageLoaded only when the first page succeeded with no rows.
        ToastUtil.show(isMy ? R.string.s_kt_otheruserlikeview_nolikeme : R.string.s_kt_otheruserlikeview_nolikehe);
    }

    @Override
    public int[] getClickViewIds() {
        return null;
    }

    @Override
    protected void release() {
        // super.release runs after, detaching and dropping the page loader and the base class's
        // list reference.
        userModel = null;
        listView = null;
        super.release();
    }
}
