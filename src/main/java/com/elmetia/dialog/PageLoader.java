/*
 * Drives infinite scrolling for a list or gallery. It hooks the view's scroll or selection
 * callbacks and, when the user nears the end, asks the PageListener to load more. The caller
 * reports results back through onLoadResult and onPageResult, which update the current PageInfo.
 * canLoadMore combines those flags with the enabled and loading switches to gate each new request.
 * PageInfo objects can be swapped, so one loader can serve several data sets on one view.
 */
package com.elmetia.dialog;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.elmetia.core.ListItemAdapter;
import com.elmetia.response.parse.PaginationBase;

public class PageLoader {

	public interface PageListener {
		public void onLoadMore();
		public void onEndChanged(boolean end);
	}
	
	private AdapterView adapterView;
	private boolean loading;
	/**
	 * initialInfo is the PageInfo made at construction; resetPageInfo restores it after
	 * setPageInfo has swapped in another.
	 */
	private PageInfo initialInfo;
	private PageInfo pageInfo;
	
	private boolean enabled = true;
	private boolean scrolling;
	private PageListener listener;
	
	/**
	 * After release, canLoadMore is false because pageInfo is null. Callers must not report
	 * results or retry afterwards, since those methods dereference pageInfo.
	 */
	public void release() {
		adapterView = null;
		initialInfo = null;
		listener = null;
		pageInfo = null;
	}

	/**
	 * Paging state for one data set: how many pages have arrived, the time of the last one, and
	 * flags for first load, failure and end of data.
	 */
	public class PageInfo {
		private boolean failed;
		private boolean loaded;
		private boolean ended;
		private int page = 0;
		private long lastTime;
		private void nextPage() {
			page ++;
		}
		private void setTime(long t) {
			lastTime = t;
		}
		public int getPage() {
			return page;
		}
		public long getTime() {
			return lastTime;
		}
		/**
		 * reset clears the page, the time and the end flag, but leaves loaded and failed as they
		 * are.
		 */
		public void reset() {
			page = 0;
			lastTime = 0;
		    ended = false;
		}
		private void markEnded() {
			ended = true;
		}
		private void markFailed() {
			failed = true;
		}
	}
	
	/**
	 * init must run after adapterView and listener are assigned, because attachScrollListener
	 * reads both.
	 */
	private void init() {
		initialInfo = new PageInfo();
		pageInfo = initialInfo;
		attachScrollListener();
	}
	
	private void attachScrollListener() 
	{
		// With no listener there is nobody to ask for more data, so no scroll hook is installed.
		if(listener == null){
			return;
		}
		
		if(adapterView instanceof Gallery) {
			
			final Gallery gallery = (Gallery) adapterView;
			// The gallery's existing selection listener is kept and called first, so the app's own
			// handling still runs.
			final AdapterView.OnItemSelectedListener oldListener = gallery.getOnItemSelectedListener();
			
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				
				public void onItemSelected(AdapterView<?> view, View itemView, int position, long id){
					
					if(oldListener != null) {
						oldListener.onItemSelected(view, itemView, position, id);
					}
					
					// Loads when the selection is within three items of the end: with 20 items,
					// selecting position 17 gives 20 - 17 = 3 and triggers a load.
					if(gallery.getCount() - position <= 3) {
						loadNextIfNeeded();
					}
				}

				public void onNothingSelected(AdapterView<?> view){
					if(oldListener != null) {
						oldListener.onNothingSelected(view);
					}
				}
			});
		}
		else if(adapterView instanceof AbsListView)
		{
			final AbsListView absListView = (AbsListView) adapterView;
			absListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Fling and touch scroll mark the adapter as scrolling; idle clears that and
					// then calls the adapter's onScrollIdle.
					switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:{
						setScrolling(view , true);
						break;
					}
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:{
						setScrolling(view , false);
						ListItemAdapter absListAdapter  = ListItemAdapter.from(view);
					    if(absListAdapter != null){
				       		absListAdapter.onScrollIdle();
				    	}
						break;
					}
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:{
						setScrolling(view , true);
						break;
					}
					}
					
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Needs more than two items, then fires when fewer than two lie below the
					// visible window: with 20 items, first item 15 and 4 visible, 20 - 19 = 1, so
					// a load is requested.
					if(totalItemCount > 2 && totalItemCount - (firstVisibleItem+visibleItemCount) < 2) {
						loadNextIfNeeded();
					}
					
				}
			});
		}
	}
	
	private void setScrolling(AbsListView view , boolean scrolling) {
		// Only a change of state reaches the adapter, so repeated callbacks with the same state
		// cost nothing.
		if(this.scrolling != scrolling) {
			this.scrolling = scrolling;
			ListItemAdapter absListAdapter  = ListItemAdapter.from(view);
			if(absListAdapter != null){
				absListAdapter.setScrolling(this.scrolling);
			}
		}
	}
	
	public PageLoader(AdapterView adapterView ,PageListener l) {
		this.adapterView = adapterView;
		this.listener = l;
		init();
	}
	
	public synchronized void setEnabled(boolean enable) {
		this.enabled = enable;
	}
	
	public boolean canLoadMore() {
		// A load needs an enabled loader, no request in flight, and a PageInfo that has loaded
		// once, has not failed and has not ended.
		return (enabled && !loading && pageInfo != null && !pageInfo.ended && !pageInfo.failed && pageInfo.loaded);
	}
	
	private void loadNextIfNeeded() {
		if(canLoadMore()) {
			// loading is set before onLoadMore is called, so scroll callbacks during that call
			// cannot start a second request.
			setLoading(true);
			if(listener != null){
			    listener.onLoadMore();
			}
		}
	}
	
	/**
	 * A null pageObject counts as failure; otherwise the page count advances and the end is judged
	 * from sizes. With pageSize 20, a page of 20 items out of 45 keeps paging, while 12 items, or
	 * a total of 20 or fewer, marks the end.
	 */
	public void onPageResult(PaginationBase pageObject , int pageSize) {
		if(pageObject != null) {

			pageInfo.nextPage();
			pageInfo.setTime(pageObject.getTime());
			pageInfo.failed = false;
			
			int itemSize = pageObject.getListSize();
			int totalSize = pageObject.getListCount();
			if(itemSize == 0 || itemSize < pageSize || totalSize == 0 || totalSize <= pageSize) {
		    	pageInfo.markEnded();
			}
			if(listener != null){
				// The listener gets the same end test, so it also hears false on every page that
				// is not the last.
				boolean ended = (itemSize == 0 || itemSize < pageSize || totalSize == 0 || totalSize <= pageSize);
			    listener.onEndChanged(ended);
			}
		}
		else {
			pageInfo.markFailed();
		}
		// loading is cleared after both success and failure, so a later scroll or retryLoad can
		// request again.
		setLoading(false);
	}
	
	/**
	 * Only success is recorded; false leaves the flags unchanged, so a fresh PageInfo stays unable
	 * to load more.
	 */
	public void onLoadResult(boolean issuccess) {
		if(issuccess)
		{
			pageInfo.loaded = true;
		    pageInfo.failed = false;
		}
	}
	
	
	/**
	 * Clears the failure flag and tries at once, still subject to every other check in
	 * canLoadMore.
	 */
	public void retryLoad() {
		pageInfo.failed = false;
		loadNextIfNeeded();
	}
	
	public void setPageInfo(PageInfo pageinfo) {
		this.pageInfo = pageinfo;
	}
	
	public void resetPageInfo() {
		this.pageInfo = initialInfo;
	}
	
	public PageInfo getPageInfo() {
		return pageInfo;
	}
	
	/**
	 * A new PageInfo starts unloaded, so canLoadMore is false for it until onLoadResult(true) is
	 * reported.
	 */
	public PageInfo newPageInfo() {
		return new PageInfo();
	}
	
	private synchronized void setLoading(boolean loading) {
		this.loading = loading;
	}
}
