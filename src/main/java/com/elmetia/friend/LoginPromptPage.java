/*
 * Asks a logged-out user to log in and moves on to friend recommendations once a login happens.
 * The constructor registers the page for the account login notification. The login button opens
 * LoginPage. update reacts to that notification by calling FriendRecommender.recommendFriends with
 * this page.
 */
package com.elmetia.friend;

import android.view.View;

import com.lanvotec.notification.Notification;
import com.lanvotec.notification.NotificationCenter;
import com.elmetia.model.BaseInfo;
import com.elmetia.recommend.FriendRecommender;
import com.elmetia.res.R;

import java.util.Hashtable;
import java.util.Observable;

/**
 * 
 * 提示登录页面
 * 
 */

public class LoginPromptPage extends BasePage {

    public LoginPromptPage() {
        super(false);
        // Registered at construction, so a login is caught even before the page is shown.
        NotificationCenter.addObserver(this, "elmetia.notification.account.login");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ykpl_friend_prompt_login;
    }

    @Override
    protected void initContentView(View pageRoot) {
    }

    @Override
    protected void onFirstShow() {
    }

    @Override
    public void onVisibilityChanged(boolean isUserDisplay) {
    }

    @Override
    protected void onPreClose() {
        super.onPreClose();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.elmetia_friends_login1_btn) {
            LoginPage loginpage = new LoginPage(false, new com.elmetia.login.LoginSettings());
            goNextPage(loginpage);
        }

    }

    @Override
    public int[] getClickViewIds() {
        return new int[] { R.id.elmetia_friends_login1_btn };
    }

    @Override
    protected Hashtable<String, Object> getExtraConfig() {
        // Returns null unless module 2 is enabled; in that case the table carries the analytics
        // tag "friends".
        Hashtable<String, Object> ret = null;
        boolean mg_enabled = BaseInfo.isModuleEnabled(2);
        if (mg_enabled) {
            ret = new Hashtable<String, Object>();
            ret.put("analytics", "friends");
        }
        return ret;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Other observable data and other notification names are ignored.
        if (data != null && data instanceof Notification) {
            String name = ((Notification) data).name;
            if ("elmetia.notification.account.login".equals(name)) {
                FriendRecommender.recommendFriends(this);
            }
        }

    }

}
