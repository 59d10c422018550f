/*
 * Builds and shows a confirmation dialog on the default dialog layout. It has an optional message,
 * a positive button wired to the caller's listener and, when asked for, a negative button. The two
 * overloads differ only in where the button labels come from: fixed string resources, or resource
 * ids passed in by the caller.
 */
package com.elmetia.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.elmetia.res.R.LayoutRes;
import com.elmetia.res.R.StringRes;
import com.elmetia.widget.DialogBuilder;

public class ConfirmDialog{

	public static void showConfirm(Context context ,String message ,android.content.DialogInterface.OnClickListener oklistener ,boolean isShowCancel){
		DialogBuilder builder = new DialogBuilder(context ,LayoutRes.defaultDialog);
		// A null or empty message leaves the builder's message unset rather than setting a blank
		// one.
		if(message != null && message.length() > 0)
		builder.setMessage(message);
		builder.setPositiveButton(context.getString(StringRes.confirmOk) ,oklistener);
		if(isShowCancel)
		builder.setNegativeButton(context.getString(StringRes.confirmCancel) , new  android.content.DialogInterface.OnClickListener() {
        	@Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
		builder.show();
	}
	public static void showConfirm(Context context ,String message ,int okResid ,int cancelResid ,android.content.DialogInterface.OnClickListener oklistener ,boolean isShowCancel){
		DialogBuilder builder = new DialogBuilder(context ,LayoutRes.defaultDialog);
		if(message != null && message.length() > 0)
		builder.setMessage(message);
		// okResid and cancelResid are resolved with getString before the dialog is shown, so both
		// must be valid string ids even when cancel is hidden and unused.
		builder.setPositiveButton(context.getString(okResid) ,oklistener);
		if(isShowCancel)
		builder.setNegativeButton(context.getString(cancelResid) , new  android.content.DialogInterface.OnClickListener() {
        	@Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
		builder.show();
	}
}
