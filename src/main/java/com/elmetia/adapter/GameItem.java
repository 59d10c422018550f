/*
 * Builds and binds the list row for one game, reusing a recycled view when its tag holds a
 * GameHolder and inflating a new one otherwise. The icon URL goes to the shared bitmap loader
 * through an ImageDisplayer. An empty URL shows the default app icon directly.
 */
package com.elmetia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralevo.run.activity.R;
import com.elmetia.core.AdapterItem;
import com.elmetia.core.AppContext;
import com.elmetia.core.ItemModel;
import com.elmetia.model.GameModel;
import com.elmetia.tools.ImageDisplayer;
import com.elmetia.user.ImageLoaderHolder;

/**
 * Row of one game a user played: its icon and name. Taps are the list's to handle.
 */
public class GameItem extends AdapterItem {
	private final GameModel model;
	private ImageDisplayer imageLoader;

	public GameItem(GameModel model) {
		this.model = model;
		ImageLoaderHolder.init();
		imageLoader = new ImageDisplayer(this, ImageLoaderHolder.getBitmapLoader());
		imageLoader.setPlaceholderResId(R.drawable.lanvotec_default_icon_app);
	}

	@Override
	public ItemModel getModel() {
		return model;
	}

	@Override
	public View getView(View view, boolean isScrolling) {
		GameHolder holder;
		// Views of another row type carry a different tag and are not reused.
		if (view == null || !(view.getTag() instanceof GameHolder)) {
			Context context = AppContext.getContext();
			view = LayoutInflater.from(context).inflate(R.layout.lanvotec_hot_item_game_layout, null);
			holder = new GameHolder();
			holder.icon = (ImageView) view.findViewById(R.id.lanvotec_hot_game_portrait);
			holder.name = (TextView) view.findViewById(R.id.lanvotec_hot_game_name);
			view.setTag(holder);
		} else {
			holder = (GameHolder) view.getTag();
		}
		if (!TextUtils.isEmpty(model.getIconUrl())) {
			// The last argument is true only when the list is not scrolling.
			imageLoader.loadImage(model.getIconUrl(), holder.icon, !isScrolling);
		} else {
			// Set explicitly so that a recycled view does not keep the previous game's icon.
			holder.icon.setImageResource(R.drawable.lanvotec_default_icon_app);
		}
		holder.name.setText(model.getName());
		return view;
	}

	protected class GameHolder {
		ImageView icon;
		TextView name;
	}
}
