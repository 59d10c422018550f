/*
 * Shows a prompt dialog whose confirm button sends the user onward, choosing the route by the kind
 * of parent it was given. A page-based parent gets a ForgotPasswordPage pushed, and a controller
 * host gets a RegisterController pushed with the caller's settings.
 */
package com.elmetia.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.elmetia.controller.ControllerHost;
import com.elmetia.controller.RegisterController;
import com.elmetia.friend.BasePage;
import com.elmetia.friend.ForgotPasswordPage;
import com.elmetia.login.LoginSettings;
import com.elmetia.res.R.LayoutRes;
import com.elmetia.res.R.StringRes;
import com.elmetia.widget.DialogBuilder;

public class LoginPromptDialog{

	public static void showLoginPrompt(Context context ,Object parentPage ,LoginSettings settings){
	    DialogBuilder builder = new DialogBuilder(context, LayoutRes.defaultDialog);
	    builder.setMessage(context.getString(StringRes.loginPromptMessage));
	    builder.setNegativeButton(context.getString(StringRes.loginPromptCancel), new  android.content.DialogInterface.OnClickListener() {
        	@Override
            public void onClick(DialogInterface dialog, int which) {
            }
	    });
	    
	    builder.setPositiveButton(context.getString(StringRes.loginPromptConfirm), new  android.content.DialogInterface.OnClickListener() {
        	@Override
            public void onClick(DialogInterface dialog, int which) {
        		// A parent that is neither a BasePage nor a ControllerHost makes the confirm
        		// button do nothing.
        		if(parentPage instanceof BasePage){
        			BasePage page = new ForgotPasswordPage(true);
        			((BasePage)parentPage).goNextPage(page);
        		}else if(parentPage instanceof ControllerHost){
        			// Only this controller path uses settings; the page path ignores it.
        			RegisterController controller = new RegisterController(context, settings, false);
	              	((ControllerHost)parentPage).pushController(context, controller);
        		}

            }
		});
	    builder.show();
	}
}
