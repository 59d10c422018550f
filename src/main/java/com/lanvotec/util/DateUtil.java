package com.lanvotec.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * Date and time, to the minute, in the device's time zone; used for the end of a ban or a rate
     * limit (the server sends those as Unix seconds, which callers turn into a Date).
     */
    public static String formatDate(Context context, Date date) {
        // With no time zone set, the formatter uses the device default. A new formatter is made on
        // each call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }
}
