/*
 * Base class for one tab: it holds the activity, the indicator view and the index TabManager
 * assigns, and wires a click on the indicator to TabManager.showTab. Subclasses override refresh,
 * onLeave and destroy to react to tab switches and data changes. The BasePage kept here is the
 * content shown when the tab is selected.
 */
package com.elmetia.tab;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.elmetia.friend.BasePage;

public class TabPage {
	protected Activity activity;
	protected ViewGroup indicator;
	protected int tabIndex;

	public TabPage(Activity activity, ViewGroup indicator) {
		this.activity = activity;
		this.indicator = indicator;
		// This runs inside the superclass constructor, before subclass fields are assigned.
		// indicator must be non-null or setting the click listener throws.
		init();
	}

	private void init() {
		initViews();
		setClickListener();
	}

	private void initViews() {

	}

	private void setClickListener() {
		indicator.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TabManager.getInstance().showTab(TabPage.this);
			}
		});
	}

	/**
	 * Indices 0 to 3 map to analytics names. Any other index gives null, and TabManager then logs
	 * nothing.
	 */
	public static String getSwitchEventName(int index) {
		String eventName = null;
		switch (index) {
		case 0:
			eventName = "elmetia_community_switchingtab_home";
			break;
		case 1:
			eventName = "elmetia_community_switchingtab_topic";
			break;
		case 2:
			eventName = "elmetia_community_switchingtab_friend";
			break;
		case 3:
			eventName = "elmetia_community_switchingtab_profile";
			break;
		default:
			break;
		}

		return eventName;
	}

	public void onLeave() {

	}

	private BasePage page;

	public BasePage getPage() {
		return page;
	}

	public void setPage(BasePage page) {
		this.page = page;
	}

	/**
	 * Clearing the reference after closing lets the next switch create a new page.
	 */
	public void releasePage() {
		if (page != null) {
			page.close();
			page = null;
		}
	}

	public ViewGroup getIndicator() {
		return indicator;
	}

	public int getTabIndex() {
		return this.tabIndex;
	}
	
	public void setTabIndex(int tabIdx){
		this.tabIndex = tabIdx;
	}

	// 获取某个TabPage当前的统计名称
	public String getCurrentEventName() {
		return getSwitchEventName(tabIndex);
	}

	protected void refresh() {
	}

	public void setSelected(boolean isSelected) {
		if (indicator != null) {
			indicator.setSelected(isSelected);
		}
	}

	/**
	 * These codes (1 selected, 2 not selected, 0 no indicator) are what printTabs writes.
	 */
	public int getSelectedState() {
		if (indicator != null) {
			return indicator.isSelected() ? 1 : 2;
		}
		return 0;
	}
	
	public void destroy(){
		
	}
}
