/*
 * Shows a confirm dialog with a caller-chosen layout, message and button labels. Confirming turns
 * friend recommendation off and moves the parent page to a RecommendPage.
 */
package com.elmetia.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.elmetia.friend.BasePage;
import com.elmetia.friend.RecommendPage;
import com.elmetia.recommend.FriendRecommender;
import com.elmetia.widget.DialogBuilder;

public class LogoutDialog{

	public static void showLogoutConfirm(Context context
			 ,BasePage parentPage
			 ,int layoutResId
			 ,String message
			 ,int cancelResId
			 ,int okResId){
		DialogBuilder  builder = new DialogBuilder(context ,layoutResId);
		builder.setMessage(message);
		builder.setNegativeButton(context.getString(cancelResId) ,new  android.content.DialogInterface.OnClickListener() {
        	@Override
            public void onClick(DialogInterface dialog, int which) {
            }
	    });
		builder.setPositiveButton(context.getString(okResId) ,new  android.content.DialogInterface.OnClickListener() {
        	@Override
            public void onClick(DialogInterface dialog, int which) {
        		// Recommendation is switched off before the page change, so the new page is
        		// created while the flag is already false.
        		FriendRecommender.setRecommendEnabled(false);
        		parentPage.goNextPage(new RecommendPage(null));
        		
            }
		});
		builder.show();
	}
}
