package com.elmetia.user;

import android.app.Activity;

import com.elmetia.response.parse.Pagination;

/**
 * The first page of the user's own topics, as last loaded.
 */
public class TopicListCache {
    private static Pagination firstPage;

    public static void save(Activity activity, Pagination pagination) {
        // Kept only in memory, so it is gone when the process ends.
        firstPage = pagination;
    }
}
