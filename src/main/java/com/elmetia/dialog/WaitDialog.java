/*
 * Shows one inflated wait view in one of two ways: added into a ViewGroup (the core root view or
 * one the caller passes), or shown as the content of a themed Dialog. The attached flag is shared
 * by both paths, so a second show or attach does nothing until dismiss clears it. A message
 * replaces the text only when non-empty, so otherwise the previous text stays. dismiss undoes
 * whichever path was used.
 */
package com.elmetia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmetia.core.AppContext;
import com.elmetia.core.CoreContext;
import com.elmetia.res.R;

public class WaitDialog
{
	private ViewGroup contentView;
	private TextView messageView;
	private Dialog dialog;
	/**
	 * Tapping the content view dismisses only when this is true; it starts false.
	 */
	private boolean dismissOnTouch;
	private boolean attached;

	public WaitDialog()
	{
		this.contentView = (ViewGroup) ((Activity) AppContext.getContext()).getLayoutInflater().inflate(R.layout.wait_dialog, null);
		this.messageView = (TextView) contentView.findViewById(R.id.wait_message);
		init();
	}

	private void init()
	{
		bindListeners();
	}

	private void bindListeners()
	{
		contentView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dismissOnTouch) {
					dismiss();
				}
			}
		});
	}

	public void show()
	{
		showMessage(null);
	}

	public void showMessage(String message)
	{
		showDialog(message);
	}

	private void showDialog(String message)
	{
		// A null or empty message leaves the layout's existing text unchanged.
		if (message != null && message.length() > 0) {
			messageView.setText(message);
		}
		// While attached, including after attach, show does not build a second dialog.
		if (!attached) {
			dialog = new Dialog((Activity) AppContext.getContext(), R.style.wait_dialog_theme);
			dialog.setContentView(contentView);
			// Cancelled with the back key, the dialog is detached too, so it can be shown again.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface d)
				{
					dismiss();
				}
			});
			dialog.show();
			attached = true;
		}
	}

	public void attach()
	{
		attachWithMessage(null);
	}

	public void attachWithMessage(String message)
	{
		ViewGroup root = CoreContext.getRootView();
		doAttach(root, message);
	}

	public void attachTo(ViewGroup rootview, String message)
	{
		doAttach(rootview, message);
	}

	public void attachTo(ViewGroup rootview)
	{
		attachTo(rootview, null);
	}

	/**
	 * root must be non-null; the view is added only once, even across repeated calls.
	 */
	private void doAttach(ViewGroup root, String message)
	{
		if (message != null && message.length() > 0) {
			messageView.setText(message);
		}
		if (!attached) {
			root.addView(contentView);
			attached = true;
		}
	}

	public void dismiss()
	{
		// After show, the view's parent is the dialog's content container, so this branch also
		// detaches it and lets a later show reuse it. A second dismiss finds no parent and no
		// dialog and does nothing.
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null) {
			parent.removeView(contentView);
			attached = false;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
			attached = false;
		}
	}

}
