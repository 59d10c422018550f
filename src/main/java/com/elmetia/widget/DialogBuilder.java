package com.elmetia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dralevo.run.activity.R;

/**
 * A dialog on one of the SDK's dialog layouts: the default dialog (lanvotec_dialog) or the logout
 * dialog (lanvotec_loingout_dialog), each with a message and two buttons under its own ids. A
 * button without a label is hidden; a click closes the dialog, then tells the listener.
 */
public class DialogBuilder {
	private final Context context;
	private final int layoutResId;
	private String message;
	private String positiveText;
	private String negativeText;
	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;

	public DialogBuilder(Context context, int layoutResId) {
		this.context = context;
		this.layoutResId = layoutResId;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		positiveText = text;
		positiveListener = listener;
	}

	public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		negativeText = text;
		negativeListener = listener;
	}

	public Dialog show() {
		Dialog dialog = new Dialog(context);
		// A window feature must be requested before setContentView, or Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(layoutResId, null);
		// One builder serves both layouts: each id falls back to the logout dialog's. A view found
		// under neither is skipped.
		TextView messageView = (TextView) find(view, R.id.lanvotec_dialog_message, R.id.lanvotec_loginout_dialog_title);
		// A null message keeps the layout's own text.
		if (messageView != null && message != null) {
			messageView.setText(message);
		}
		// In the logout layout, positive binds lanvotec_loginout_dialog_edit and negative binds
		// lanvotec_loginout_dialog_comfirm.
		bindButton(dialog, find(view, R.id.lanvotec_dialog_positive_button, R.id.lanvotec_loginout_dialog_edit),
				positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
		bindButton(dialog, find(view, R.id.lanvotec_dialog_negative_button, R.id.lanvotec_loginout_dialog_comfirm),
				negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}

	// The view under the default dialog's id, else under the logout dialog's.
	private static View find(View layout, int id, int logoutDialogId) {
		View v = layout.findViewById(id);
		return v != null ? v : layout.findViewById(logoutDialogId);
	}

	private static void bindButton(final Dialog dialog, View button, String text,
			final DialogInterface.OnClickListener listener, final int which) {
		if (button == null) {
			return;
		}
		if (text == null) {
			button.setVisibility(View.GONE);
			return;
		}
		// A button that is not a TextView keeps its own look, and only its click is bound.
		if (button instanceof TextView) {
			((TextView) button).setText(text);
		}
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog closes before the listener runs, so a listener that opens another
				// dialog sees this one already gone.
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(dialog, which);
				}
			}
		});
	}
}
