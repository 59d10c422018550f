/*
 * Feeds a ListView with ranking rows, each a map with name, score, rank and url keys, and asks
 * SyncImageLoader for each row's image. getView fills a row and tags it with its position. When
 * the loader calls back, the listener finds the row by that tag and sets the image, or a fallback
 * on error. The scroll listener, registered in the constructor, locks the loader while the list
 * moves; once the list stops, it limits loading to the visible positions and unlocks the loader.
 */
package com.dralevo.run.untils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralevo.run.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PhItemAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, String>> mModels = new ArrayList<HashMap<String, String>>();
	private ListView mListView;
	SyncImageLoader syncImageLoader;

	SyncImageLoader.OnImageLoadListener imageLoadListener = new SyncImageLoader.OnImageLoadListener() {

		@Override
		public void onImageLoad(Integer position, Drawable drawable) {
			// The tag is the Integer set in getView and findViewWithTag compares with equals, so a
			// row already rebound to another position no longer matches and a late image is
			// skipped.
			View view = mListView.findViewWithTag(position);
			if (view != null) {
				ImageView iv = (ImageView) view.findViewById(R.id.news_page_listview_item_img);
				iv.setBackgroundDrawable(drawable); 

			}
		}

		@Override
		public void onError(Integer position) {
			View view = mListView.findViewWithTag(position);
			if (view != null) {
				ImageView iv = (ImageView) view.findViewById(R.id.news_page_listview_item_img);
				// Shows a fixed resource in place of the image that failed to load.
				iv.setBackgroundResource(R.drawable.ig);  

			}

		}

	};

	public PhItemAdapter(Context context, ListView listView) {

		mInflater = LayoutInflater.from(context);
		syncImageLoader = new SyncImageLoader();
		mListView = listView;
		// Registering here ties image loading to the scroll state from the first scroll on.
		mListView.setOnScrollListener(onScrollListener);

	}

	public void setRows(ArrayList<HashMap<String, String>> rows) {
		// This replaces the list instead of appending to it, so later addRow or clean calls
		// change the list the caller passed in.
		mModels = rows;
	}

	public void addRow(HashMap<String, String> row) {
		mModels.add(row);
	}

	public void clean() {
		mModels.clear();
	}

	@Override
	public int getCount() {
		return mModels.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null instead of throwing.
		return position >= getCount() ? null : mModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent; a reused convertView keeps its old contents until the
			// setters below overwrite them.
			convertView = mInflater.inflate(R.layout.ph_listview_item, null);

		}

		HashMap<String, String> model = mModels.get(position);
		// The tag must be reset on every bind, new or recycled, because the load callbacks find
		// rows by it.
		convertView.setTag(position);

		ImageView iv = (ImageView) convertView
				.findViewById(R.id.news_page_listview_item_img);
		
		TextView sItemName = (TextView) convertView
				.findViewById(R.id.news_page_listview_item_title);
		TextView sItemScore = (TextView) convertView
				.findViewById(R.id.news_page_listview_item_txt2);
		ImageView sItemRank = (ImageView) convertView
				.findViewById(R.id.rank);
		sItemName.setText(model.get("name"));
		sItemScore.setText(model.get("score"));
		String rank=model.get("rank");
		// Only ranks "1" to "10" set an icon; any other rank shows none.
		sItemRank.setBackgroundResource(0);
		if ("1".equals(rank)) {
			sItemRank.setBackgroundResource(R.drawable.gamebox_rank1);
		}
		if ("2".equals(rank)) {
			sItemRank.setBackgroundResource(R.drawable.gamebox_rank2);
		}
		if ("3".equals(rank)) {
			sItemRank.setBackgroundResource(R.drawable.gamebox_rank3);
		}
		if ("4".equals(rank)) {
			sItemRank.setBackgroundResource(R.drawable.v4);
		}
		if ("5".equals(rank)) {
			sItemRank.setBackgroundResource(R.drawable.v5);
		}
		if ("6".equals(rank)) {
			sItemRank.setBackgroundResource(R.drawable.v6);
		}
		if ("7".equals(rank)) {
			sItemRank.setBackgroundResource(R.drawable.v7);
		}
		if ("8".equals(rank)) {
			sItemRank.setBackgroundResource(R.drawable.v8);
		}
		if ("9".equals(rank)) {
			sItemRank.setBackgroundResource(R.drawable.v9);
		}
		if ("10".equals(rank)) {
			sItemRank.setBackgroundResource(R.drawable.v10);
		}
	
		// Reset to the placeholder before loading, so a recycled row does not show the previous
		// row's picture while its own image loads.
		iv.setBackgroundResource(R.drawable.rc_item_bg); 
		
		syncImageLoader.loadImage(position,model.get("url"),
				imageLoadListener);
		return convertView;
	}
	/**
	 * ListView 的滚动监听的实现,
	 */
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			switch (scrollState) {

			// Each moving state locks the loader; only SCROLL_STATE_IDLE reaches loadImage, which
			// unlocks it again.
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				syncImageLoader.lock();
				break;

			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				loadImage();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				syncImageLoader.lock();
				break;

			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};
	/**
	 * Tells the loader which positions are on screen, then unlocks it. end is clamped to the last
	 * row: with 5 rows and a last visible position of 6, end becomes 4, and an empty list gives
	 * -1.
	 */
	public void loadImage() {

		int start = mListView.getFirstVisiblePosition();
		int end = mListView.getLastVisiblePosition();
		if (end >= getCount()) {
			end = getCount() - 1;

		}

		syncImageLoader.setLoadLimit(start, end);

		syncImageLoader.unlock();
	}
}
