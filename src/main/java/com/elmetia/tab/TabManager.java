/*
 * A lazily created singleton that owns the row of TabPages and switches the content area between
 * their pages. init must run before addTab, since addTab adds each indicator to the indicator
 * parent. Tabs get indices in the order they are added. switchToTab deselects the other tabs,
 * creates a missing or closed page through the factory, closes every other page and attaches the
 * chosen page. refreshTabs polls page events and refreshes every tab, and reset tears everything
 * down and drops the singleton.
 */
package com.elmetia.tab;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.elmetia.analytics.Analytics;
import com.elmetia.core.AppContext;
import com.elmetia.core.SdkState;
import com.elmetia.friend.BasePage;
import com.elmetia.friend.PageManager;
import com.elmetia.friend.UserProfilePage;
import com.elmetia.user.DataChange;
import com.elmetia.user.PageEventCenter;
import com.elmetia.user.UserManager;

import java.util.ArrayList;
import java.util.HashMap;

public class TabManager implements PageEventCenter.PageEventListener {

	/**
	 * Created in getInstance without synchronization and set back to null by reset.
	 */
	private static TabManager instance;
	private ArrayList<TabEntry> tabList;
	private ViewGroup tabIndicatorParent;
	private ViewGroup contentParent;

	private TabManager() {
	}
	
	public void init(Context context, ViewGroup tabIndicatorParent, ViewGroup contentParent) {
		this.tabIndicatorParent = tabIndicatorParent;
		this.contentParent = contentParent;
		// Registers so that refreshTabs can poll page events for this manager.
		PageEventCenter.getInstance().addListener(this);
	}
	
	private PageFactory pageFactory;
	
	public void setPageFactory(PageFactory factory) {
		this.pageFactory = factory;
	}

	public static TabManager getInstance() {
		if (instance == null) {
			instance = new TabManager();
		}
		return instance;
	}

	public void addTab(TabPage tabPage) {
		// The index equals the list position at insertion (the third tab gets 2), which getTab and
		// selectTabAt rely on.
		tabPage.setTabIndex(getTabList().size());
		TabEntry entry = new TabEntry();
		entry.selected = false;
		entry.page = tabPage;
		getTabList().add(entry);
		tabIndicatorParent.addView(tabPage.getIndicator());
	}
	
	private ArrayList<TabEntry> getTabList() {
		if (tabList == null) {
			tabList = new ArrayList<TabManager.TabEntry>();
		}
		return tabList;
	}

	public void selectTab(TabPage tabPage) {
		showTab(tabPage);
	}

	/**
	 * Does nothing but print when the tab is already current. The order matters: the page is
	 * created, other pages are closed, currentIndex is updated before leaveAllTabs, so each
	 * onLeave sees the new index, and the old content is cleared before the new page is attached.
	 */
	private void switchToTab(TabPage tabPage) {
		int tabIndex = tabPage.getTabIndex();
		if(tabIndex != currentIndex) {
			for (TabEntry info : tabList) {
				if (info.page != tabPage) {
					info.page.setSelected(false);
				}
			}
			
			// Either a factory or a page set beforehand is needed, since the page is attached
			// below without a null check.
			if((tabPage.getPage()==null || tabPage.getPage().isClosed()) && pageFactory !=null) {
				BasePage page = pageFactory.createPage(tabIndex);
				tabPage.setPage(page);
			}
			
			if(currentIndex >= 0) {
				getCurrentTab();
			}
			
			PageManager.closeAllExcept(tabPage.getPage());
			
			currentIndex = tabPage.getTabIndex();
			tabPage.setSelected(true);
			leaveAllTabs();
			clearContentViews();
			
			getTabList().get(currentIndex).selected = true;
			tabPage.getPage().attachTo(contentParent);
			
			onIndexChanged(currentIndex);
			
			String eventName = tabPage.getCurrentEventName();
			// Only indices 0 to 3 have event names, and an event is logged only while
			// SdkState.active is true.
			if (eventName != null && eventName.length() > 0) {
				if (SdkState.active) {
					Analytics.logEvent(AppContext.getContext(), tabPage.getCurrentEventName(), null);
				}
			}
			if(currentIndex == 4 && UserProfilePage.needsRefresh) {
				if (SdkState.active
						&& UserManager.getInstance().getCurUser() != null) {
				}
			}
		}
		printTabs();
	}

	private void clearContentViews() {
		contentParent.removeAllViews();
	}

	/**
	 * Indices at or beyond the tab count are ignored.
	 */
	public void selectTabAt(int index) {
		int size = getTabList().size();
		if (index < size) {
			TabPage tabPage = getTabList().get(index).page;
			selectTab(tabPage);
		}
	}
	
	/**
	 * Reattaches the current tab's page without switching, then passes prevPage on to it.
	 * currentIndex must be a valid index: at -1 the list lookup throws.
	 */
	public void restoreTab(Activity activity, BasePage prevPage) {
		leaveAllTabs();
		clearContentViews();
		getTabList().get(currentIndex).selected = true;
		getTabList().get(currentIndex).page.getPage().attachTo(contentParent);
		
		onIndexChanged(currentIndex);
		getTabList().get(currentIndex).page.getPage().goNextPage(prevPage);
	}

	/**
	 * -1 means no tab is selected, so any first switch passes the index comparison.
	 */
	private int currentIndex = -1;

	public int getCurrentIndex() {
		return currentIndex;
	}
	
	/**
	 * Returns the first tab whose class is the given class or a subclass of it, or null when there
	 * is none or no tabs exist.
	 */
	public TabPage findTab(Class tabPageClz) {
		if(tabList!=null) {
			for (TabEntry info : tabList) {
				if(tabPageClz.isAssignableFrom(info.page.getClass())) {
					return info.page;
				}
			}
		}
		return null;
	}

	public TabPage getCurrentTab() {
		return getTab(currentIndex);
	}

	/**
	 * Returns null for any out-of-range position, including -1.
	 */
	public TabPage getTab(int position) {
		int size = getTabList().size();
		if (position >= 0 && size > position) {
			return getTabList().get(position).page;
		}
		return null;
	}

	public void showTab(TabPage tabPage) {
		switchToTab(tabPage);
	}

	private void leaveAllTabs() {
		int size = getTabList().size();
		for (int i = 0; i < size; i++) {
			TabEntry info = getTabList().get(i);
			info.page.onLeave();
		}
	}

	private void onIndexChanged(int index) {
	}

	/**
	 * Pairs each page with a flag that is set when it becomes current.
	 */
	class TabEntry {
		boolean selected;
		TabPage page;
	}

	@Override
	public boolean onSelfTabShown() {
		TabPage curPage = getCurrentTab();
		if(curPage != null) {
			if(currentIndex == 4
					&& UserProfilePage.needsRefresh) {
				if (SdkState.active
						&& UserManager.getInstance().getCurUser() != null) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("from", "self");
				}
			}
		}
		return false;
	}
	
	/**
	 * Writes one code per tab: 1 selected, 2 not selected, 0 no indicator. For example, "1 2 2 2 "
	 * means the first tab is current.
	 */
	public void printTabs() {
		if (tabList != null) {
			StringBuffer buf = new StringBuffer();
			for (TabEntry info : tabList) {
				buf.append(info.page.getSelectedState());
				buf.append(' ');
			}
			Log.e("TabPage", buf.toString(), null);
		}
	}
	
	/**
	 * Tabs with no pending page event are still refreshed, since each refresh does its own
	 * polling.
	 */
	public void refreshTabs() {
		DataChange dataChange = PageEventCenter.getInstance().pollChanges(this);
		if(dataChange != null) {
			onSelfTabShown();
		}
		if (tabList != null) {
			for (TabEntry info : tabList) {
				if (info.page != null) {
					info.page.refresh();
				}
			}
		}
	}
	
	/**
	 * Closes every page but keeps the tabs and indicators. Resetting currentIndex to -1 makes the
	 * next switch pass and build new pages through the factory.
	 */
	public void releaseTabs() {
		ArrayList<TabEntry> tabs = getTabList();
		for (TabEntry tabEntry : tabs) {
			TabPage tabPage = tabEntry.page;
			tabPage.releasePage();
		}
		currentIndex = -1;
	}
	
	/**
	 * Destroys every tab and forgets the singleton, so the next getInstance returns a new manager
	 * that needs init and setPageFactory again.
	 */
	public void reset() {
		currentIndex = -1;
		contentParent = null;
		pageFactory = null;
		tabIndicatorParent = null;
		if(tabList!=null) {
			for (TabEntry info : tabList) {
				TabPage page = info.page;
				if(page!=null) page.destroy();
			}
			tabList.clear();
			tabList = null;
		}
		instance = null;
	}
	
	public interface PageFactory {
		BasePage createPage(int position);
	}

}
