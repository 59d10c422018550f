/*
 * Builds and binds the list row for one friend request and lets the user accept or reject it. A
 * recycled view is reused when its tag holds this row's holder type. The answer goes to GameApi
 * with the game id and the current user's token. The reply comes back and is moved onto the
 * current activity's UI thread. There the page's loading state stops, and the row is removed on
 * success or an error toast is shown otherwise.
 */
package com.elmetia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralevo.run.activity.R;
import com.elmetia.api.GameApi;
import com.elmetia.core.AdapterItem;
import com.elmetia.core.AppContext;
import com.elmetia.core.ErrorHelper;
import com.elmetia.core.ItemModel;
import com.elmetia.friend.BasePage;
import com.elmetia.friend.FriendRequestListPage;
import com.elmetia.friend.PageUtils;
import com.elmetia.model.AccountModel;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.FriendRequest;
import com.elmetia.request.ResponseListener;
import com.elmetia.request.ResponseObject;
import com.elmetia.tools.ImageDisplayer;
import com.elmetia.tools.ToastUtil;
import com.elmetia.user.ImageLoaderHolder;
import com.elmetia.user.UserManager;

/**
 * Row of one friend request: who sent it, and buttons to accept or reject it. Either answer
 * removes the row from its page.
 */
public class FriendRequestItem extends AdapterItem {
	private final FriendRequestListPage listPage;
	private final FriendRequest model;
	private ImageDisplayer imageLoader;

	public FriendRequestItem(FriendRequestListPage page, FriendRequest model) {
		this.listPage = page;
		this.model = model;
		ImageLoaderHolder.init();
		imageLoader = new ImageDisplayer(this, ImageLoaderHolder.getBitmapLoader());
		imageLoader.setPlaceholderResId(R.drawable.lanvotec_default_icon_head);
	}

	@Override
	public ItemModel getModel() {
		return model;
	}

	@Override
	public View getView(View view, boolean isScrolling) {
		RequestHolder holder;
		// A recycled view built by another row type has a different tag, so it is inflated afresh
		// rather than cast.
		if (view == null || !(view.getTag() instanceof RequestHolder)) {
			Context context = AppContext.getContext();
			view = LayoutInflater.from(context).inflate(R.layout.lanvotec_adapter_item_friend_request, null);
			holder = new RequestHolder();
			holder.avatar = (ImageView) view.findViewById(R.id.lanvotec_leaderboard_friend_info_hand_image);
			holder.name = (TextView) view.findViewById(R.id.lanvotec_leaderboard_friend_info_nickname);
			holder.accept = view.findViewById(R.id.lanvotec_friends_repuest_agree);
			holder.reject = view.findViewById(R.id.lanvotec_friends_repuest_refuse);
			view.setTag(holder);
		} else {
			holder = (RequestHolder) view.getTag();
		}
		AccountModel user = model.getUser();
		if (user != null) {
			if (!TextUtils.isEmpty(user.getHeadUrl())) {
				// Asks for a 60 by 60 thumbnail of the head URL. The last argument is true only
				// when the list is not scrolling.
				imageLoader.loadImage(ImageDisplayer.buildThumbnailUrl(user.getHeadUrl(), 60, 60), holder.avatar, !isScrolling);
			} else {
				holder.avatar.setImageResource(R.drawable.lanvotec_default_icon_head);
			}
			holder.name.setText(user.getNickName());
		}
		// Listeners are set on every bind, because a recycled view may still carry the listeners
		// of the item that used it before.
		holder.accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answer(true);
			}
		});
		holder.reject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answer(false);
			}
		});
		return view;
	}

	/**
	 * Sends the answer; once the server took it the row leaves the page.
	 */
	private void answer(boolean accept) {
		// Without a login nothing is sent and no loading indicator starts.
		if (!PageUtils.checkLogin(listPage)) {
			return;
		}
		listPage.startLoading();
		ResponseListener listener = new ResponseListener() {
			@Override
			public void onResponse(final ResponseObject response) {
				// If the page closed while the request was out, the reply is dropped without
				// touching its views.
				if (listPage.isClosed()) {
					return;
				}
				BasePage.getCurrentActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listPage.stopLoading();
						// On failure the row stays so the user can answer again. An empty error
						// message shows no toast.
						if (response.isSuccess()) {
							listPage.onRequestRemoved(FriendRequestItem.this);
						} else {
							String text = ErrorHelper.getErrorMessage(response);
							if (!TextUtils.isEmpty(text)) {
								ToastUtil.show(text);
							}
						}
					}
				});
			}
		};
		String gameId = String.valueOf(BaseInfo.gameId);
		String token = UserManager.getInstance().getToken();
		if (accept) {
			GameApi.getInstance().acceptFriendRequest(gameId, token, model.getRequestId(), listener);
		} else {
			GameApi.getInstance().rejectFriendRequest(gameId, token, model.getRequestId(), listener);
		}
	}

	protected class RequestHolder {
		ImageView avatar;
		TextView name;
		View accept;
		View reject;
	}
}
