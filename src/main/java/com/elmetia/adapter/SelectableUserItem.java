/*
 * Shows a user row with a selection icon, so accounts can be picked on a ListPage. The model's
 * state decides the icon, the hint's visibility and which click handler the container gets. A tap
 * changes the state, adds or removes the account in the static selectedModels list shared by every
 * instance, and tells the page whether anything is selected. It then asks the adapter to refresh
 * so the row can be bound again with the new state. Tapping the avatar opens that user's profile
 * page.
 */
package com.elmetia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmetia.core.AdapterItem;
import com.elmetia.core.AppContext;
import com.elmetia.core.ItemModel;
import com.elmetia.friend.BasePage;
import com.elmetia.friend.ListPage;
import com.elmetia.friend.UserProfilePage;
import com.elmetia.model.AccountModel;
import com.elmetia.model.UserProfile;
import com.elmetia.res.R;
import com.lanvotec.util.bitmap.BitmapLoader;
import com.elmetia.tools.ImageDisplayer;
import com.elmetia.user.ImageLoaderHolder;
import com.elmetia.widget.ButtonTouchListener;

import java.util.ArrayList;

public class SelectableUserItem extends AdapterItem {
	protected final AccountModel model;
	private final ListPage listPage;
	private ImageDisplayer imageLoader;

	/**
	 * Static, so one list is shared by every instance on every page; nothing in this class clears
	 * it.
	 */
	public static ArrayList<AccountModel> selectedModels = new ArrayList<AccountModel>();

	public SelectableUserItem(ListPage friendListPage, AccountModel model) {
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
		SelectableHolder holder = null;
		if (view == null) {
			Context context = AppContext.getContext();
			view = LayoutInflater.from(context).inflate(R.LayoutRes.selectableUserItemLayout, null);
			holder = createViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (SelectableHolder) view.getTag();
		}
		bindData(holder, isScrolling);
		bindListeners(holder);
		return view;
	}

	private SelectableHolder createViewHolder(View view) {
		SelectableHolder holder = new SelectableHolder();
		holder.avatar = (ImageView) view.findViewById(R.IdRes.avatarView);
		holder.name = (TextView) view.findViewById(R.IdRes.nameView);
		holder.selectIcon = (ImageView) view.findViewById(R.IdRes.selectIcon);
		// Set only when the holder is first built, since a reused holder skips createViewHolder.
		holder.selectIcon.setVisibility(View.VISIBLE);
		holder.container = (RelativeLayout) view.findViewById(R.IdRes.containerLayout);
		holder.container.setOnTouchListener(new ButtonTouchListener());
		holder.hint = (TextView) view.findViewById(R.IdRes.hintView);
		return holder;
	}

	private void bindData(SelectableHolder viewHolder, boolean isScrolling) {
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

	/**
	 * Bind UI listeners on widgets.
	 * 
	 * @param viewHolder
	 */
	private void bindListeners(final SelectableHolder viewHolder) {
		viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserProfile userModel = new UserProfile();
				userModel.userId = model.getUserId();
				BasePage nextPage = new UserProfilePage(true, userModel);
				listPage.goNextPage(nextPage);
			}
		});

		// state 0: unselected, 1: selected, 2: not selectable
		if (model.getState() == 0) {
			viewHolder.selectIcon.setImageResource(R.DrawableRes.iconUnselected);
			viewHolder.hint.setVisibility(View.GONE);
			viewHolder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewHolder.selectIcon.setImageResource(R.DrawableRes.iconSelected);
					// Worked example: with selectedModels empty, tapping an unselected row sets
					// state 1 and the size becomes 1, so updateSelectionState(true) is called. A
					// second tap on the rebound row removes it, and the size drops to 0 for
					// updateSelectionState(false).
					model.setState(1);
					selectedModels.add(model);
					listPage.updateSelectionState(selectedModels.size() > 0);
					// Each listener only handles the state it was bound under. Without a rebind, a
					// second tap would run this same handler again, setting state 1 and adding the
					// model once more.
					getAdapter().notifyDataChanged();
				}
			});
		} else if (model.getState() == 1) {
			viewHolder.selectIcon.setImageResource(R.DrawableRes.iconSelected);
			viewHolder.hint.setVisibility(View.GONE);
			viewHolder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewHolder.selectIcon.setImageResource(R.DrawableRes.iconUnselected);
					model.setState(0);
					// ArrayList.remove drops only the first element equal to the model.
					selectedModels.remove(model);
					listPage.updateSelectionState(selectedModels.size() > 0);
					getAdapter().notifyDataChanged();
				}
			});
		} else if (model.getState() == 2) {
			// Clearing the handler matters because the row may be recycled from an entry that had
			// a select or deselect listener. A state outside 0, 1 and 2 matches no branch and
			// leaves the icon, hint and handler as the recycled row had them.
			viewHolder.selectIcon.setImageResource(R.DrawableRes.iconDisabled);
			viewHolder.hint.setVisibility(View.VISIBLE);
			viewHolder.container.setOnClickListener(null);
		}
	}

	protected class SelectableHolder {
		ImageView avatar;
		TextView name;
		ImageView selectIcon;
		RelativeLayout container;
		TextView hint;
	}
}
