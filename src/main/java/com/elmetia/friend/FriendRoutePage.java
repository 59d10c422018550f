/*
 * Routing page used inside a tab; it shows no content of its own. When it is displayed while tab
 * index 2 is current, a logged-in user is sent on to friend recommendations and anyone else to
 * LoginPromptPage. Its first show turns off the floating entry and refreshes the session.
 */
package com.elmetia.friend;

import android.view.View;

import com.lanvotec.util.KTLog;
import com.elmetia.login.LoginManager;
import com.elmetia.core.CoreManager;
import com.elmetia.core.SessionManager;
import com.elmetia.recommend.FriendRecommender;
import com.elmetia.res.R;
import com.elmetia.tab.TabManager;

import java.util.Observable;

/**
 * 
 * 仅供Tab内使用的Page
 * 
 */
public class FriendRoutePage extends BasePage {

    public FriendRoutePage(boolean isSubPage) {
        super(isSubPage);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ykpl_pages_routepage;
    }

    @Override
    protected void initContentView(View pageRoot) {
    }

    @Override
    protected void onFirstShow() {
        CoreManager.getInstance().setFloatingEntryEnabled(false);
        SessionManager.getInstance().refresh();
    }

    @Override
    public int[] getClickViewIds() {
        return null;
    }

    @Override
    public void onDisplayed() {
        // Displays that happen while any other tab index is current do not route anywhere.
        if (TabManager.getInstance().getCurrentIndex() == 2) {
            KTLog.v("YpFriendRoutePage", "onDisplayed");
            if (LoginManager.isLoggedIn()) {
                FriendRecommender.recommendFriends(this);
            }
            else {
                this.goNextPage(new LoginPromptPage());
            }
        }

    }

    @Override
    public void update(Observable observable, Object data) {
        // Observer updates reach the base page only while tab index 2 is current.
        if (TabManager.getInstance().getCurrentIndex() == 2) {
            super.update(observable, data);
        }
    }

}
