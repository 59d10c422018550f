/*
 * Builds and binds a more-games row: an icon through the shared bitmap loader, a name, a
 * description and a download button. The button is hidden when the game has no download URL.
 * Otherwise it opens that URL with an ACTION_VIEW intent, which Android hands to whatever app
 * handles it.
 */
package com.elmetia.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralevo.run.activity.R;
import com.elmetia.core.AppContext;
import com.elmetia.model.GameModel;
import com.elmetia.tools.ImageDisplayer;
import com.elmetia.user.ImageLoaderHolder;

/**
 * One game of the more-games list: icon, name, description, and a button that opens the game's
 * download URL. The index is the game's place in the list.
 */
public class ListItem extends ListItemBase {
	private ImageDisplayer imageLoader;

	public ListItem(GameModel model, int index) {
		super(model);
		ImageLoaderHolder.init();
		imageLoader = new ImageDisplayer(this, ImageLoaderHolder.getBitmapLoader());
		imageLoader.setPlaceholderResId(R.drawable.lanvotec_default_icon_app);
	}

	@Override
	public View getView(View view, boolean isScrolling) {
		GameHolder holder;
		// Only a view carrying this class's own GameHolder is reused; any other view is inflated
		// afresh.
		if (view == null || !(view.getTag() instanceof GameHolder)) {
			Context context = AppContext.getContext();
			view = LayoutInflater.from(context).inflate(R.layout.lanvotec_adapter_item_game_promotion_layout, null);
			holder = new GameHolder();
			holder.icon = (ImageView) view.findViewById(R.id.game_iocn);
			holder.name = (TextView) view.findViewById(R.id.game_title);
			holder.description = (TextView) view.findViewById(R.id.game_description);
			holder.download = view.findViewById(R.id.game_donwload_bt);
			view.setTag(holder);
		} else {
			holder = (GameHolder) view.getTag();
		}
		if (!TextUtils.isEmpty(model.getIconUrl())) {
			imageLoader.loadImage(model.getIconUrl(), holder.icon, !isScrolling);
		} else {
			// Set explicitly so that a recycled row does not keep the icon of the game it showed
			// before.
			holder.icon.setImageResource(R.drawable.lanvotec_default_icon_app);
		}
		holder.name.setText(model.getName());
		holder.description.setText(model.getDescription());
		// A game without a download URL has no button.
		final String url = model.getDownloadUrl();
		holder.download.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
		// Rebound on each call so that the click uses this game's URL, not one left by the view's
		// previous owner.
		holder.download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// AppContext's context need not be an activity, and starting an activity from a
				// non-activity context requires FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppContext.getContext().startActivity(intent);
			}
		});
		return view;
	}

	protected class GameHolder {
		ImageView icon;
		TextView name;
		TextView description;
		View download;
	}
}
