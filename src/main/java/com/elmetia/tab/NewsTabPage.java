/*
 * Shows or hides the indicator bubble from a news-state flag. ThirdPartyManager pushes the flag
 * through its listener, and refresh recomputes it from CommunityManager's new-status. No initial
 * state is set at construction, so the bubble is first corrected on the first refresh or event.
 */
package com.elmetia.tab;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.elmetia.core.CommunityManager;
import com.elmetia.res.R;
import com.elmetia.user.ThirdPartyManager;

public class NewsTabPage extends TabPage implements ThirdPartyManager.NewsStateListener {

    public NewsTabPage(Activity activity, ViewGroup indicator) {
        super(activity, indicator);
        ThirdPartyManager.getInstance().addListener(this);
    }

    @Override
    protected void refresh() {
        //确保消息更新状态
        boolean isHasNews = CommunityManager.getInstance().getNewStatus().hasNews();
        if (isHasNews) {
            onNewsStateChanged(true);

        } else {
            onNewsStateChanged(false);
        }
    }

    /**
     * 消息气泡更新
     */
    @Override
    public boolean onNewsStateChanged(boolean isHasNews) {
        if (isHasNews) {
            indicator.findViewById(R.id.kt_bubble).setVisibility(View.VISIBLE);
        } else {
            indicator.findViewById(R.id.kt_bubble).setVisibility(View.GONE);
        }

        return false;
    }
}
