/*
 * Shows a user row with avatar, nickname and checkbox for picking accounts on a
 * FriendRecommendPage. Every item starts checked: the constructor sets the account state to 1 and
 * calls addSelectedUser on the page before any view exists. Tapping the row flips the checkbox and
 * keeps both the model state and the page's selection, through addSelectedUser and
 * removeSelectedUser, in step with it. Tapping the avatar opens that user's profile page. Each
 * bind sets the checkbox from the model state, so a recycled row shows this account's check and
 * not the previous one's.
 */
package com.elmetia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmetia.core.AdapterItem;
import com.elmetia.core.AppContext;
import com.elmetia.core.ItemModel;
import com.elmetia.friend.BasePage;
import com.elmetia.friend.FriendRecommendPage;
import com.elmetia.friend.UserProfilePage;
import com.elmetia.model.AccountModel;
import com.elmetia.model.UserProfile;
import com.elmetia.res.R;
import com.lanvotec.util.bitmap.BitmapLoader;
import com.elmetia.tools.ImageDisplayer;
import com.elmetia.user.ImageLoaderHolder;

public class CheckableUserItem extends AdapterItem {
	protected final AccountModel model;
	private final FriendRecommendPage listPage;
	private ImageDisplayer imageLoader;

	public CheckableUserItem(FriendRecommendPage friendListPage, AccountModel model) {
		this.listPage = friendListPage;
		this.model = model;
		ImageLoaderHolder.init();
		BitmapLoader bitmapLoader = ImageLoaderHolder.getBitmapLoader();
		imageLoader = new ImageDisplayer(this, bitmapLoader);
		imageLoader.setPlaceholderResId(R.DrawableRes.defaultAvatar);
		// Creating the item is enough to add the account to the page's selection, so building rows
		// has a side effect on the page.
		model.setState(1);
		friendListPage.addSelectedUser(model);
	}

	@Override
	public ItemModel getModel() {
		return null;
	}

	@Override
	public View getView(View view, boolean isScrolling) {
		CheckableHolder holder = null;
		if (view == null) {
			Context context = AppContext.getContext();
			view = LayoutInflater.from(context).inflate(R.LayoutRes.checkableUserItemLayout, null);
			holder = createViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (CheckableHolder) view.getTag();
		}
		bindData(holder, isScrolling);
		bindListeners(holder);
		return view;
	}

	private CheckableHolder createViewHolder(View view) {
		CheckableHolder holder = new CheckableHolder();
		holder.avatar = (ImageView) view.findViewById(R.IdRes.avatarView);
		holder.name = (TextView) view.findViewById(R.IdRes.nameView);
		holder.checkBox = (CheckBox) view.findViewById(R.IdRes.checkBox);
		holder.row = view.findViewById(R.IdRes.rowView);
		return holder;
	}

	private void bindData(CheckableHolder viewHolder, boolean isScrolling) {
		// Any state other than 0 is shown as checked; this runs on every bind because the recycled
		// checkbox may still hold another row's value.
		if (this.model.getState() == 0) {
			viewHolder.checkBox.setChecked(false);
		} else {
			viewHolder.checkBox.setChecked(true);
		}

		if (model != null) {
			if (viewHolder != null) {
				// Both a null and an empty head URL fall back to the default avatar drawable.
				if (model.getHeadUrl() != null && !"".equals(model.getHeadUrl())) {
					imageLoader.loadImage(ImageDisplayer.buildThumbnailUrl(model.getHeadUrl(), 60, 60), viewHolder.avatar, !isScrolling);
				} else {
					viewHolder.avatar.setImageResource(R.DrawableRes.defaultAvatar);
				}
				viewHolder.name.setText(model.getNickName());

			}
		}
	}


	private void bindListeners(final CheckableHolder viewHolder) {
		viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the user id is carried into the new profile object; the profile page is
				// then opened through the list page.
				UserProfile userModel = new UserProfile();
				userModel.userId = model.getUserId();
				BasePage nextPage = new UserProfilePage(true, userModel);
				listPage.goNextPage(nextPage);
			}
		});

		viewHolder.row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checkbox's current value, not the model state, decides which way to toggle.
				// The checkbox, the page's selection and the state are all changed together, so
				// the next bind shows the same result.
				boolean ischecked = viewHolder.checkBox.isChecked();
				if (ischecked) {
					viewHolder.checkBox.setChecked(false);
					listPage.removeSelectedUser(model);
					model.setState(0);
				} else {
					viewHolder.checkBox.setChecked(true);
					listPage.addSelectedUser(model);
					model.setState(1);
				}
			}
		});
	}

	protected class CheckableHolder {
		ImageView avatar;
		TextView name;
		CheckBox checkBox;
		View row;
	}
}
