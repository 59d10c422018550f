package com.elmetia.core;

import android.content.Context;
import android.text.TextUtils;

import com.elmetia.request.ResponseObject;
import com.elmetia.res.R;

/**
 * The text shown for a failed request: the app's s_kt_error_code_<code> string (a negative code
 * is written with "_" for "-"), else the server's description, else a default text.
 */
public class ErrorHelper {

    public static String getErrorMessage(ResponseObject response) {
        return getErrorMessage(response.getErrorCode(), response.getMessage());
    }

    public static String getErrorMessage(int code, String description) {
        Context context = AppContext.getContext();
        // Examples: code 404 gives "s_kt_error_code_404", code -3 gives "s_kt_error_code__3".
        String name = "s_kt_error_code_" + (code < 0 ? "_" + (-code) : String.valueOf(code));
        // getIdentifier returns 0 when no such string exists. AppContext.init must have run, or
        // context is null.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id != 0) {
            return context.getString(id);
        }
        if (!TextUtils.isEmpty(description)) {
            return description;
        }
        return context.getString(R.StringRes.errorDefault);
    }
}
