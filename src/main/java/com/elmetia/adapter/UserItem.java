/*
 * Shows a tappable user row on a RecommendPage with avatar and nickname. Tapping anywhere on the
 * row logs an analytics event and opens that user's profile page. Views are reused only when
 * untagged or already tagged with this item's holder class, and a fresh inflate attaches the touch
 * listener once. Each bind then loads the avatar and replaces the click handler.
 */
package com.elmetia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmetia.analytics.Analytics;
import com.elmetia.core.AdapterItem;
import com.elmetia.core.AppContext;
import com.elmetia.core.ItemModel;
import com.elmetia.friend.BasePage;
import com.elmetia.friend.RecommendPage;
import com.elmetia.friend.UserProfilePage;
import com.elmetia.model.AccountModel;
import com.elmetia.model.UserProfile;
import com.elmetia.res.R;
import com.lanvotec.util.bitmap.BitmapLoader;
import com.elmetia.tools.ImageDisplayer;
import com.elmetia.user.ImageLoaderHolder;
import com.elmetia.widget.ButtonTouchListener;

public class UserItem extends AdapterItem {
	protected AccountModel model;
	private RecommendPage listPage;
	private ImageDisplayer imageLoader;

	/**
	 * Unlike the checkable item, constructing this one leaves the page's selection untouched.
	 */
	public UserItem(RecommendPage friendListPage, AccountModel model) {
		this.listPage = friendListPage;
		this.model = model;
		ImageLoaderHolder.init();
		BitmapLoader bitmapLoader = ImageLoaderHolder.getBitmapLoader();
		imageLoader = new ImageDisplayer(this, bitmapLoader);
		imageLoader.setPlaceholderResId(R.DrawableRes.defaultAvatar);
	}

	@Override
	public ItemModel getModel() {
		return null;
	}

	@Override
	public View getView(View view, boolean isScrolling) {
		UserHolder holder = null;
		// A recycled row whose tag is another holder class, left by a different item type, is
		// inflated afresh instead of being cast.
		if (view == null || (view.getTag() != null && !UserHolder.class.equals(view.getTag().getClass()))) {
			Context context = AppContext.getContext();
			view = LayoutInflater.from(context).inflate(R.LayoutRes.userItemLayout, null);
			holder = createViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (UserHolder) view.getTag();
		}
		bindData(holder, isScrolling);
		bindListeners(holder);
		return view;
	}

	private UserHolder createViewHolder(View view) {
		UserHolder holder = new UserHolder();
		holder.avatar = (ImageView) view.findViewById(R.IdRes.avatarView);
		holder.name = (TextView) view.findViewById(R.IdRes.nameView);
		holder.row = (LinearLayout) view.findViewById(R.IdRes.rowView);
		// Attached only when the row is inflated; a reused row keeps the touch listener it already
		// has.
		holder.row.setOnTouchListener(new ButtonTouchListener());
		return holder;
	}

	private void bindData(UserHolder viewHolder, boolean isScrolling) {
		if (model != null) {
			if (viewHolder != null) {
				// A null or empty head URL shows the default avatar instead of requesting a 60 by
				// 60 thumbnail.
				if (model.getHeadUrl() != null && !"".equals(model.getHeadUrl())) {
					imageLoader.loadImage(ImageDisplayer.buildThumbnailUrl(model.getHeadUrl(), 60, 60), viewHolder.avatar, !isScrolling);
				} else {
					viewHolder.avatar.setImageResource(R.DrawableRes.defaultAvatar);
				}
				viewHolder.name.setText(model.getNickName());
			}
		}
	}

	private void bindListeners(UserHolder viewHolder) {
		// A new listener is set on every bind. It replaces the recycled row's old one, so a tap
		// opens the profile of the account currently bound, not of the row's earlier one.
		viewHolder.row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserProfile userModel = new UserProfile();
				userModel.userId = model.getUserId();
				// The event is logged with null parameters, before the profile page is opened.
				Analytics.logEvent(AppContext.getContext(), "elmetia_community_friend_detail", null);
				BasePage nextPage = new UserProfilePage(true, userModel);
				listPage.goNextPage(nextPage);
			}
		});
	}

	protected class UserHolder {
		ImageView avatar;
		TextView name;
		LinearLayout row;
	}
}
