package com.elmetia.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvotec.plugin.sns.KTSNSAccount;
import com.lanvotec.plugin.sns.KTSNSUtils;
import com.lanvotec.util.PrefsUtil;

/**
 * The record of the last login, which the login screen offers again. Type 1 is an email login,
 * whose password is not kept, so it is only named; 2 an email login that can be repeated; 3 an
 * SNS login; 4 a login as a game user.
 */
public class LoginInfo {
    private static final String KEY_TYPE = "kt_login_type";
    private static final String KEY_EMAIL = "kt_login_email";
    private static final String KEY_SNS_TYPE = "kt_login_sns_type";
    private static final String KEY_GAME_USER = "kt_login_game_user";

    public int type;
    public String email;
    public String password;
    public KTSNSAccount snsAccount;
    public String gameUserId;

    /**
     * The last login's record, or null when there is none, or when it is an SNS login whose
     * authorization has been cleared (a log out), which only that SNS's sign-in can renew.
     */
    public static LoginInfo load(Context context) {
        SharedPreferences prefs = PrefsUtil.getPreferences(context);
        // 0, the default when nothing is saved, means no record.
        int type = prefs.getInt(KEY_TYPE, 0);
        if (type == 0) {
            return null;
        }
        LoginInfo info = new LoginInfo();
        info.type = type;
        info.email = prefs.getString(KEY_EMAIL, null);
        info.gameUserId = prefs.getString(KEY_GAME_USER, null);
        // The SNS account is read whenever an SNS type is saved, whatever the login type.
        String snsType = prefs.getString(KEY_SNS_TYPE, null);
        if (snsType != null) {
            info.snsAccount = KTSNSUtils.loadAccount(context, snsType);
        }
        // Only an SNS login without a stored account is dropped; the other types are returned even
        // with missing fields.
        return type == 3 && info.snsAccount == null ? null : info;
    }

    /**
     * Keeps a login of the given kind: "email", "gameUser", or else the type of an SNS.
     */
    public static void save(Context context, String loginType, String email, String gameUserId) {
        // All keys are cleared first so no field of an earlier login of another kind survives.
        SharedPreferences.Editor editor = PrefsUtil.getEditor(context).remove(KEY_TYPE).remove(KEY_EMAIL)
                .remove(KEY_SNS_TYPE).remove(KEY_GAME_USER);
        if ("email".equals(loginType)) {
            editor.putInt(KEY_TYPE, 1).putString(KEY_EMAIL, email);
        } else if ("gameUser".equals(loginType)) {
            editor.putInt(KEY_TYPE, 4).putString(KEY_GAME_USER, gameUserId);
        } else {
            // Any other loginType is taken as an SNS type and stored as type 3.
            editor.putInt(KEY_TYPE, 3).putString(KEY_SNS_TYPE, loginType);
        }
        PrefsUtil.commit(editor);
    }
}
