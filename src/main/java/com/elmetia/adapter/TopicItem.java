/*
 * Builds and binds the list row for one topic, reusing a recycled view when its tag holds a
 * TopicHolder. It fills in the creator's avatar and nickname, the text, the creation time
 * formatted by DateUtil and the reply count. Tapping the avatar pushes a UserProfilePage for the
 * creator onto the page passed in.
 */
package com.elmetia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralevo.run.activity.R;
import com.lanvotec.util.DateUtil;
import com.elmetia.callback.ActionCallback;
import com.elmetia.core.AdapterItem;
import com.elmetia.core.AppContext;
import com.elmetia.core.ItemModel;
import com.elmetia.friend.BasePage;
import com.elmetia.friend.UserProfilePage;
import com.elmetia.model.FeedItem;
import com.elmetia.model.UserProfile;
import com.elmetia.tools.ImageDisplayer;
import com.elmetia.user.ImageLoaderHolder;

import java.util.Date;

/**
 * Row of one topic: its creator, text, time and reply count. The creator's avatar opens the
 * creator's profile. The callback is for the list to hear of an action on the topic; the row
 * itself has none.
 */
public class TopicItem extends AdapterItem {
	private final BasePage page;
	private final FeedItem model;
	private ImageDisplayer imageLoader;

	public TopicItem(BasePage page, FeedItem model, ActionCallback callback) {
		this.page = page;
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
		TopicHolder holder;
		// Fetched before the branch because the time formatting below needs it even when the view
		// is reused.
		Context context = AppContext.getContext();
		if (view == null || !(view.getTag() instanceof TopicHolder)) {
			view = LayoutInflater.from(context).inflate(R.layout.lanvotec_adapter_item_user_topic, null);
			holder = new TopicHolder();
			holder.avatar = (ImageView) view.findViewById(R.id.lanvotec_topic_item_creator_head);
			holder.name = (TextView) view.findViewById(R.id.lanvotec_topic_item_creator_name);
			holder.content = (TextView) view.findViewById(R.id.lanvotec_topic_item_content);
			holder.time = (TextView) view.findViewById(R.id.lanvotec_topic_item_create_time);
			holder.replies = (TextView) view.findViewById(R.id.lanvotec_topic_item_reply_num);
			view.setTag(holder);
		} else {
			holder = (TopicHolder) view.getTag();
		}
		final UserProfile creator = model.getCreator();
		// A missing creator and an empty head URL both fall back to the default head. It is set
		// explicitly so that a recycled row drops its old avatar.
		if (creator != null && !TextUtils.isEmpty(creator.headUrl)) {
			imageLoader.loadImage(ImageDisplayer.buildThumbnailUrl(creator.headUrl, 60, 60), holder.avatar, !isScrolling);
		} else {
			holder.avatar.setImageResource(R.drawable.lanvotec_default_icon_head);
		}
		// With no creator the name is set to empty rather than left as the previous row's name.
		holder.name.setText(creator != null ? creator.nickname : "");
		holder.content.setText(model.getContent());
		// The create time is read as milliseconds since the epoch, the unit the Date constructor
		// takes.
		holder.time.setText(DateUtil.formatDate(context, new Date(model.getCreateTime())));
		holder.replies.setText(String.valueOf(model.getReplyCount()));
		// Set on every bind so that the tap opens this row's creator. With no creator, the tap
		// does nothing.
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (creator != null) {
					page.goNextPage(new UserProfilePage(true, creator));
				}
			}
		});
		return view;
	}

	protected class TopicHolder {
		ImageView avatar;
		TextView name;
		TextView content;
		TextView time;
		TextView replies;
	}
}
