/*
 * Renders a title string as a header row in a list. Recycled views are reused only when they are
 * untagged or carry this item's own holder class; otherwise the header layout is inflated again.
 */
package com.elmetia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elmetia.core.AdapterItem;
import com.elmetia.core.AppContext;
import com.elmetia.core.ItemModel;
import com.elmetia.res.R;

public class SectionTitleItem extends AdapterItem {

	protected String title;

	public SectionTitleItem(String title) {
		this.title = title;
	}

	@Override
	public ItemModel getModel() {
		return null;
	}

	@Override
	public View getView(View view, boolean isScrolling) {
		TitleHolder holder = null;
		// The list can hand back a row built by another item type. A tag of a different class
		// forces a fresh inflate. A recycled view with a null tag takes the else branch instead,
		// the cast yields a null holder, and bindTitle then skips it.
		if (view == null || (view.getTag() != null && !TitleHolder.class.equals(view.getTag().getClass()))) {
			Context context = AppContext.getContext();
			view = LayoutInflater.from(context).inflate(R.LayoutRes.sectionTitleItemLayout, null);
			holder = createViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (TitleHolder) view.getTag();
		}
		bindTitle(holder, isScrolling);
		bindListeners(holder);
		return view;
	}

	private TitleHolder createViewHolder(View view) {
		TitleHolder holder = new TitleHolder();
		holder.titleView = (TextView) view.findViewById(R.IdRes.titleView);
		return holder;
	}

	private void bindTitle(TitleHolder viewHolder, boolean isScrolling) {
		// A null title leaves whatever text the recycled view already shows.
		if (title != null) {
			if (viewHolder != null) {
				viewHolder.titleView.setText(title);
			}
		}
	}

	private void bindListeners(TitleHolder viewHolder) {
	}

	protected class TitleHolder {
		TextView titleView;
	}
}
