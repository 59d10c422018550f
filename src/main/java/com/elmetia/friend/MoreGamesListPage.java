/*
 * A page that lists store games in a pull-to-refresh list with load-more. It shows any cached
 * pagination straight away, then requests store content for the current game and channel.
 * onResponse forwards responses of type 90301 to the handler as message 0. handleMessage then
 * builds list items and either replaces the adapter for the first page or appends to it.
 */
package com.elmetia.friend;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.lanvotec.util.KTLog;
import com.elmetia.adapter.ListItem;
import com.elmetia.adapter.ListItemBase;
import com.elmetia.api.GameApi;
import com.elmetia.core.AdapterItem;
import com.elmetia.core.ListItemAdapter;
import com.elmetia.core.SessionManager;
import com.elmetia.dialog.ErrorMessageHelper;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.GameModel;
import com.elmetia.request.ResponseListener;
import com.elmetia.request.ResponseObject;
import com.elmetia.res.R.IdRes;
import com.elmetia.res.R.LayoutRes;
import com.elmetia.response.parse.Pagination;
import com.elmetia.user.DraftStore;

import java.util.ArrayList;

public class MoreGamesListPage extends BaseListPage implements ResponseListener {

	public MoreGamesListPage() {
		super(false);
	}

	@Override
	protected int getLayoutId() {
		return LayoutRes.moreGamesPage;
	}

	@Override
	protected void initContentView(View rootView) {
		// The list must be bound before cached data is shown, and the cache is shown before the
		// network request so the list is not empty while loading.
		ListView ls = (ListView) rootView.findViewById(IdRes.gamesList);
		bindListView(ls);
		loadCachedPagination();
		startLoading();
		requestList();
	}

	@Override
	public void onDisplayed() {
		super.onDisplayed();
		refreshViews();
	}

	@Override
	protected void onFirstShow() {

	}

	@Override
	public void onVisibilityChanged(boolean visible) {

	}

	/**
	 * 加载缓存的游戏分页数据
	 */
	private void loadCachedPagination() {
		// Cached data is shown as page 0, so it is replaced when the first network page arrives.
		Pagination p = DraftStore.loadPagination(BasePage.getCurrentActivity());
		if (null != p) {
			applyPagination(p);
		}
	}

	@Override
	protected void release() {
		super.release();
		items = null;
	}

	@Override
	protected boolean isLoadMoreEnabled() {
		return true;
	}

	@Override
	protected boolean isRefreshEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		close();
	}

	@Override
	public int[] getClickViewIds() {
		return new int[] { IdRes.backButton };
	}

	@Override
	public void onClick(View view) {
		final int id = view.getId();
		if (id == IdRes.backButton) {
			close();
		}
	}

	/**
	 * 保存数据
	 */
	private ArrayList<AdapterItem> items;

	@Override
	protected void requestList() {
		GameApi.getInstance().getStoreContent(BaseInfo.gameId, SessionManager.channelId, this);
	}

	private ArrayList<AdapterItem> buildItems(ArrayList<GameModel> games) {
		// Null games give an empty list, and the index passed to ListItem starts at 0 for every
		// batch.
		int len = (null == games) ? 0 : games.size();
		ArrayList<AdapterItem> items = new ArrayList<AdapterItem>();
		for (int i = 0; i < len; ++i) {
			ListItemBase itemUser = new ListItem(games.get(i), i);
			items.add(itemUser);
		}
		return items;
	}

	private void applyPagination(Pagination pagination) {
		ArrayList<GameModel> games = pagination.getItems();
		showItems(buildItems(games), 0);
	}

	private void showItems(ArrayList<AdapterItem> addItems, int page) {
		ListView ls = (ListView) getPageView().findViewById(IdRes.gamesList);
		if (isFirstPage(page)) {
			items = addItems;
			ListItemAdapter adapter = new ListItemAdapter(BasePage.getCurrentActivity(), ls, items);
			ls.setAdapter(adapter);
		} else {
			// Later pages reuse the adapter already on the list and depend on items having been
			// set by an earlier first page.
			ListItemAdapter adapter = ListItemAdapter.from(ls);
			int len = (null == addItems) ? 0 : addItems.size();
			for (int i = 0; i < len; ++i) {
				AdapterItem item = addItems.get(i);
				// 将新条目关联到现有适配器
				item.setAdapter(adapter);
				items.add(item);
			}
			adapter.notifyDataChanged();
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			// Responses that arrive after the page closes are dropped.
			if (!isClosed()) {
				ResponseObject response = (ResponseObject) msg.obj;
				int p = getCurrentPage();
				stopLoading();
				getPullRefreshView().finishRefresh();

				Pagination pagination = null;
				if (response.isSuccess()) {
					pagination = (Pagination) response.getData();
					if (null != pagination) {
						ArrayList<GameModel> games = pagination.getItems();
						showItems(buildItems(games), p);
					}
				} else {
					KTLog.d("YpMoreGamesListPage", "postRequestStoreData failed, errorCode = " + response.getErrorCode());
					ErrorMessageHelper.handleErrorCode(getCurrentActivity(), response.getErrorCode());
				}
				// Called for every response, with the failure flag set when the request failed or
				// data was null after success.
				onPageLoaded(pagination, !response.isSuccess(), 15);
			}
		}

			break;
		}
		return true;
	}

	@Override
	public void onResponse(ResponseObject response) {
		Handler h;
		if (null != response) {
			switch (response.getType()) {
			// Only type 90301 is forwarded, and the handler hop puts list updates in
			// handleMessage.
			case 90301: {
				h = getHandler();
				Message m = h.obtainMessage(0, response);
				h.sendMessage(m);
			}
				break;
			}
		}
	}
}
