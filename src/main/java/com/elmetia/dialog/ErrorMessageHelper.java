/*
 * Combines an error code with the session's logged-in state and returns whatever
 * ErrorTips.showErrorTip reports for that pair.
 */
package com.elmetia.dialog;

import android.content.Context;

import com.elmetia.core.SessionManager;

public class ErrorMessageHelper
{
    public static boolean handleErrorCode(Context context, int errorCode)
    {
        boolean isLoggedIn = SessionManager.getInstance().isLoggedIn();
        return ErrorTips.showErrorTip(context, errorCode, isLoggedIn);
    }
}
