/*
 * Renders one user's avatar as a list row. getView inflates the row layout only when no view is
 * passed in, and keeps the ImageView in a holder stored as the view's tag. It then shows a 60 by
 * 60 thumbnail of the profile's head URL through this item's ImageDisplayer, or the default avatar
 * drawable when there is no URL.
 */
package com.elmetia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.elmetia.core.AdapterItem;
import com.elmetia.core.AppContext;
import com.elmetia.core.ItemModel;
import com.elmetia.model.UserProfile;
import com.elmetia.res.R;
import com.elmetia.tools.ImageDisplayer;
import com.lanvotec.util.bitmap.BitmapLoader;
import com.elmetia.user.ImageLoaderHolder;

public class AvatarItem extends AdapterItem {
	protected UserProfile model;
	private ImageDisplayer imageLoader;

	public AvatarItem(UserProfile model) {
		this.model = model;
		ImageLoaderHolder.init();
		BitmapLoader bitmapLoader = ImageLoaderHolder.getBitmapLoader();
		imageLoader = new ImageDisplayer(this, bitmapLoader);
		imageLoader.setPlaceholderResId(R.DrawableRes.defaultAvatar);
	}

	@Override
	public ItemModel getModel() {
		return model;
	}

	@Override
	public View getView(View view, boolean isScrolling) {
		AvatarHolder holder = null;
		if (view == null) {
			Context context = AppContext.getContext();
			view = LayoutInflater.from(context).inflate(R.LayoutRes.avatarItemLayout, null);
			holder = createViewHolder(view);
			view.setTag(holder);
		} else {
			// A recycled view is assumed to come from this same layout; a tag holding another
			// holder class would make this cast throw.
			holder = (AvatarHolder) view.getTag();
		}

		loadImage(holder, isScrolling);
		bindListeners(holder);
		return view;
	}

	private AvatarHolder createViewHolder(View view) {
		AvatarHolder holder = new AvatarHolder();
		holder.avatar = (ImageView) view.findViewById(R.IdRes.avatarImage);
		return holder;

	}
	
	private void loadImage(AvatarHolder viewHolder, boolean isScrolling) {
		if (model != null) {
			if (viewHolder != null) {
				// TextUtils.isEmpty treats both null and the empty string as no URL, so either
				// case shows the default avatar without a load request.
				if (!TextUtils.isEmpty(model.headUrl)) {
					// The last argument is false while the list is scrolling and true otherwise.
					imageLoader.loadImage(ImageDisplayer.buildThumbnailUrl(model.headUrl, 60, 60), viewHolder.avatar, !isScrolling);
				} else {
					viewHolder.avatar.setImageResource(R.DrawableRes.defaultAvatar);
				}
			}
		}
	}

	private void bindListeners(AvatarHolder viewHolder) {
	}

	protected class AvatarHolder {
		ImageView avatar;

	}
}
