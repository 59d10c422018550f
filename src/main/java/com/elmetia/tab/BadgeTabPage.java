/*
 * Shows or hides the indicator bubble according to CommunityManager's new-message status. The
 * status is checked at construction, whenever BadgeManager reports a pagination change, and on
 * refresh when a pending change is polled.
 */
package com.elmetia.tab;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.elmetia.core.CommunityManager;
import com.elmetia.res.R;
import com.elmetia.response.parse.Pagination;
import com.elmetia.user.BadgeManager;
import com.elmetia.user.DataChange;

public class BadgeTabPage extends TabPage implements BadgeManager.BadgeListener{
	public BadgeTabPage(Activity activity,
			ViewGroup indicator) {
		super(activity, indicator);
		BadgeManager.getInstance().addListener(this);
		// Sets the bubble once here, so it is correct before the first event arrives.
		onPaginationChanged(null);
	}

    @Override
    protected void refresh() {
        //确保消息更新状态
        DataChange dataChange=BadgeManager.getInstance().pollChanges(BadgeTabPage.this);
        if(dataChange!=null){
        	onPaginationChanged(null);
        }

    }

    /**
     * 消息气泡更新
     */
	@Override
	public boolean onPaginationChanged(Pagination pagination) {
        // The pagination argument is never read, and a null is passed from here. The answer always
        // comes from the global new-status.
        boolean isHasNews = CommunityManager.getInstance().getNewStatus().hasNews();
        if (isHasNews) {
            indicator.findViewById(R.id.kt_bubble).setVisibility(View.VISIBLE);
        } else {
            indicator.findViewById(R.id.kt_bubble).setVisibility(View.GONE);
        }
		return false;
	}
}
