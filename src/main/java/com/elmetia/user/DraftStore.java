package com.elmetia.user;

import android.app.Activity;
import android.text.TextUtils;

import com.lanvotec.util.KTLog;
import com.lanvotec.util.PrefsUtil;
import com.elmetia.response.parse.Pagination;

import org.json.JSONObject;

/**
 * The unsent topic draft ({"content": text, "images": [file paths]}), kept in the SDK's
 * preferences, and the cached page of the more-games list.
 */
public class DraftStore {
    private static final String KEY_DRAFT = "kt_topic_draft";

    /**
     * Nothing keeps a page of the more-games list yet, so there is none to show before the
     * server answers.
     */
    public static Pagination loadPagination(Activity activity) {
        return null;
    }

    /**
     * The saved draft, or null when there is none.
     */
    public static JSONObject loadDraft(Activity activity) {
        String draft = PrefsUtil.getPreferences(activity).getString(KEY_DRAFT, null);
        // A missing draft and an empty one both mean no draft.
        if (TextUtils.isEmpty(draft)) {
            return null;
        }
        try {
            return new JSONObject(draft);
        } catch (Exception e) {
            KTLog.e("KTDraftStore", "bad draft", e);
            return null;
        }
    }

    public static void clearDraft(Activity activity) {
        PrefsUtil.commit(PrefsUtil.getEditor(activity).remove(KEY_DRAFT));
    }
}
