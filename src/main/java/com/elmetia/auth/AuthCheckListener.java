package com.elmetia.auth;

import com.lanvotec.notification.Notification;
import com.lanvotec.notification.NotificationCenter;
import com.elmetia.friend.BasePage;
import com.elmetia.request.ResponseListener;
import com.elmetia.request.ResponseObject;

/**
 * Hands a page's answer on, unless the server refused the user's token (150201, unknown or
 * expired): then the page hears onAuthFailed, and the pages are told that the token has expired,
 * which sends the user to log in.
 */
public abstract class AuthCheckListener implements ResponseListener {
    private final BasePage page;
    private final ResponseListener listener;

    public AuthCheckListener(BasePage page, ResponseListener listener) {
        this.page = page;
        this.listener = listener;
    }

    @Override
    public void onResponse(ResponseObject response) {
        // Only a failed response with this code is kept from the wrapped listener. Every other
        // response, failed or not, goes on to it.
        if (!response.isSuccess() && response.getErrorCode() == 150201) {
            onAuthFailed();
            // onAuthFailed runs either way. The notification is skipped only for a closed page,
            // and a null page counts as open.
            if (page == null || !page.isClosed()) {
                NotificationCenter.postNotification(new Notification("com.elmetia.notification.usertoken.expired"));
            }
        } else {
            listener.onResponse(response);
        }
    }

    public abstract void onAuthFailed();
}
