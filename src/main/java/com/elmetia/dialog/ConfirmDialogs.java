/*
 * Builds a two-button confirmation dialog for a page through DialogBuilder, resolving the message
 * and both button labels from string resource ids with the given context. The negative button logs
 * the user out: it resets the avatar tab, clears the local user, closes the page and clears the
 * login flag and session. The positive button moves the page forward with a PageRequest.
 */
package com.elmetia.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.elmetia.core.CoreManager;
import com.elmetia.core.SessionManager;
import com.elmetia.friend.BasePage;
import com.elmetia.friend.PageRequest;
import com.elmetia.tab.AvatarTabPage;
import com.elmetia.tab.TabManager;
import com.elmetia.tab.TabPage;
import com.elmetia.user.UserManager;
import com.elmetia.widget.DialogBuilder;

public class ConfirmDialogs
{
	/**
	 * layout is handed to DialogBuilder as the dialog's layout resource, and msgResId, cancelResId
	 * and okResId must be string resource ids because each goes through context.getString.
	 */
	public static void showConfirmDialog(Context context, final BasePage parentPage, int layout, int msgResId, int cancelResId, int okResId)
	{
		DialogBuilder builder = new DialogBuilder(context, layout);
		builder.setMessage(context.getString(msgResId));
		builder.setNegativeButton(context.getString(cancelResId), new DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// refresh the avatar tab page
				TabManager manager = TabManager.getInstance();
				// The tab found here is cast to AvatarTabPage without a check, so the TabManager
				// must hold a tab of that class when the user picks cancel.
				TabPage tabPage = manager.findTab(AvatarTabPage.class);
				((AvatarTabPage) tabPage).init();
				// clear local user info
				UserManager.getInstance().logout();
				// close current page
				parentPage.close();
				// set login status false !
				CoreManager.getInstance().setLoggedIn(false);
				// clear session data
				SessionManager.getInstance().clearSession();
			}
		});
		builder.setPositiveButton(context.getString(okResId), new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// PageRequest mode 2 edits the email.
				parentPage.goNextPage(new PageRequest(2));
			}
		});
		builder.show();
	}
}
