package com.elmetia.controller;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmetia.core.CoreContext;
import com.elmetia.friend.PageManager;
import com.elmetia.res.R.IdRes;

/**
 * One screen of the login flow: its layout, content view and title bar. A ControllerHost shows
 * it; what it pushes or presents goes onto the same stack, over it.
 */
public abstract class BaseController extends ControllerHost implements View.OnClickListener {

	protected boolean useTitleBar;
	private Context hostContext;
	private View contentView;
	private TitleInfo titleInfo = new TitleInfo();
	private boolean presented;
	private boolean finished;

	public BaseController(Context context) {
		this(context, true);
	}

	public BaseController(Context context, boolean useTitleBar) {
		this.hostContext = context;
		this.useTitleBar = useTitleBar;
	}

	protected abstract int getLayoutId();

	/**
	 * The views whose clicks go to onClick.
	 */
	protected abstract int[] getClickableIds();

	/**
	 * Inflates the layout onto the top of the stack, the one below is hidden unless this one is
	 * presented.
	 */
	void show(Context context, boolean asDialog) {
		hostContext = context;
		presented = asDialog;
		ViewGroup root = CoreContext.getRootView();
		// Read before adding, so this is the controller that ends up below this one.
		BaseController below = top();
		contentView = LayoutInflater.from(context).inflate(getLayoutId(), root, false);
		// top() finds controllers by this tag on the root's children.
		contentView.setTag(this);
		initViews(context, contentView);
		applySkin(context, contentView, getTheme());
		// A presented controller leaves the one below visible, so it lies over it.
		if (below != null && !asDialog) {
			below.contentView.setVisibility(View.INVISIBLE);
		}
		root.addView(contentView);
		CoreContext.show();
	}

	private static BaseController top() {
		ViewGroup root = CoreContext.getRootView();
		Object tag = root.getChildAt(root.getChildCount() - 1).getTag();
		// Only the last child counts: a view without a controller tag there gives null, even when
		// controllers lie under it.
		return tag instanceof BaseController ? (BaseController) tag : null;
	}

	/**
	 * Sends the clicks of getClickableIds to onClick; the title bar's back button closes this
	 * controller.
	 */
	protected void initViews(Context context, View parent) {
		for (int id : getClickableIds()) {
			View view = parent.findViewById(id);
			if (view != null) {
				view.setOnClickListener(this);
			}
		}
		View titleBar = parent.findViewById(IdRes.title_bar);
		if (titleBar != null) {
			titleBar.setVisibility(useTitleBar ? View.VISIBLE : View.GONE);
			View back = titleBar.findViewById(IdRes.titleLeftButton);
			if (back != null) {
				back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						close();
					}
				});
			}
			// context must be an Activity whenever the layout has a title bar.
			initTitleBar((Activity) context, parent);
		}
	}

	/**
	 * Fills in the title bar, through setTitleInfo.
	 */
	protected void initTitleBar(Activity activity, View parent) {
	}

	protected TitleInfo getTitleInfo() {
		return titleInfo;
	}

	protected void setTitleInfo(TitleInfo titleInfo) {
		this.titleInfo = titleInfo;
		// contentView is set in show, so this works only after the layout was inflated.
		TextView title = (TextView) contentView.findViewById(IdRes.titleText);
		if (title != null) {
			title.setText(titleInfo.title);
		}
	}

	protected Context getHostContext() {
		return hostContext;
	}

	protected View getContentView() {
		return contentView;
	}

	protected int getTheme() {
		return 0;
	}

	protected void applySkin(Context context, View view, int theme) {
	}

	/**
	 * Back closes this controller.
	 */
	public void onBack(Context context) {
		close();
	}

	protected boolean isFinished() {
		return finished;
	}

	/**
	 * Takes this controller off the stack and shows the one below; with nothing left, the SDK's
	 * window closes.
	 */
	protected void close() {
		// Makes close run once: a second call skips removeView and onRelease.
		if (finished) {
			return;
		}
		finished = true;
		((ViewGroup) contentView.getParent()).removeView(contentView);
		onRelease(hostContext);
		BaseController below = top();
		if (below != null) {
			// Undoes the hiding show did when this controller was pushed.
			below.contentView.setVisibility(View.VISIBLE);
		} else if (PageManager.getTopPage() == null) {
			CoreContext.dismiss();
		}
	}

	/**
	 * Closes the dialog this controller lies in: the controllers down to the presented one that
	 * holds it.
	 */
	public void closeDialog(Context context) {
		if (finished) {
			return;
		}
		boolean reached = false;
		BaseController top;
		while ((top = top()) != null) {
			// Closes from the top down and stops at the first presented controller at or below
			// this one. With A, B presented, C and D on the stack, D.closeDialog closes D, C and B
			// and keeps A.
			reached |= top == this;
			top.close();
			if (reached && top.presented) {
				return;
			}
		}
	}

	/**
	 * Back to the login screen this one was opened from.
	 */
	protected void openLogin(Activity activity) {
		close();
	}

	/**
	 * Called once, when the controller is closed.
	 */
	protected void onRelease(Context context) {
	}
}
