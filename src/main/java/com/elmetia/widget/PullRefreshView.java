/*
 * A vertical LinearLayout with a zero-height ProgressBar as child 0, above the wrapped content at
 * index 1. Touches are intercepted once a downward move passes the touch slop while the content
 * shows its top. From then on, the header's height follows half of the finger's travel. Letting go
 * at or past the header height starts a refresh, which blocks further pulls until finishRefresh.
 */
package com.elmetia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Wraps a list (its child in the layout): pulling the list down from its top and letting go past
 * the header's height starts a refresh. The header, a spinner, stays shown until finishRefresh.
 */
public class PullRefreshView extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener listener;
	private final ProgressBar header;
	private final int headerHeight;
	private final int touchSlop;
	private float downY;
	private boolean pulling;
	private boolean refreshing;

	public PullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// This is 48dp in pixels. At density 2 it gives 96 px, which takes a 192 px drag because
		// travel is halved.
		headerHeight = (int) (48 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new ProgressBar(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		addView(header, 0, lp);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * Ends a refresh: the header closes.
	 */
	public void finishRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		header.getLayoutParams().height = height;
		header.requestLayout();
	}

	// The list can be pulled only while it shows its top.
	private boolean contentAtTop() {
		// With no content child, the pull is allowed.
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		return content == null || !content.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing, nothing is intercepted, so the list scrolls normally and no second
		// refresh starts.
		if (refreshing) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulling = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop && contentAtTop()) {
			pulling = true;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pulling) {
			return super.onTouchEvent(ev);
		}
		// Half the finger's travel, never negative; for example, 250 px down gives 125.
		int pulled = (int) Math.max(0, (ev.getY() - downY) / 2);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// While dragging, the header can open to at most twice its resting height.
			setHeaderHeight(Math.min(pulled, headerHeight * 2));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			// A cancel always closes the header, even past the threshold.
			if (pulled >= headerHeight && ev.getAction() == MotionEvent.ACTION_UP) {
				refreshing = true;
				setHeaderHeight(headerHeight);
				if (listener != null) {
					listener.onRefresh();
				}
			} else {
				setHeaderHeight(0);
			}
			break;
		}
		return true;
	}
}
