/*
 * Helpers that react to an expired or missing login on a given page by showing a toast, closing
 * the page or stacking a LoginPage on it through goNextPage, as chosen by a numeric policy.
 */
package com.elmetia.friend;

import com.lanvotec.util.KTLog;
import com.elmetia.login.LoginManager;
import com.elmetia.login.LoginSettings;
import com.elmetia.res.R.StringRes;
import com.elmetia.tools.ToastUtil;

public class PageUtils {

    /**
     * 处理用户票据过期
     *
     * @param page
     *            页面
     * @param resolvePolicy
     *            处理策略：1 提示后关闭页面；2 提示后打开登录页；3 直接打开登录页
     */
    public static void handleUserTokenExpired(BasePage page, int resolvePolicy) {
        // A null page, or a policy other than 1, 2 or 3, does nothing. Example: policy 2 shows a
        // toast and opens a login page with tokenExpired set, while policy 3 opens one with
        // default settings and no toast.
        if (page != null) {
            KTLog.v("YpPageUtils", "processUserTokenExpired " + page.getClass().getName());
            LoginSettings settings;
            switch (resolvePolicy) {
                case 1:
                    ToastUtil.show(StringRes.userTokenExpired);
                    page.close();
                    break;
                case 2:
                    ToastUtil.show(StringRes.userTokenExpired);
                    settings = new LoginSettings();
                    settings.tokenExpired = true;
                    LoginPage loginPage = new LoginPage(false, settings);
                    page.goNextPage(loginPage);
                    break;
                case 3:
                    settings = new LoginSettings();
                    LoginPage forceLoginPage = new LoginPage(false, settings);
                    page.goNextPage(forceLoginPage);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 检查登录与在未登录的情况下处理用户票据过期
     */
    public static boolean checkLoginAndResolve(BasePage page, int unloginPolicy) {
        // Returns the login state unchanged, and the policy runs only when the user is not logged
        // in. For example, checkLogin passes 3, so a logged-out user is sent to a login page
        // without a toast.
        boolean login = LoginManager.isLoggedIn();
        if (!login) {
            handleUserTokenExpired(page, unloginPolicy);
        }
        return login;
    }

    public static boolean checkLogin(BasePage page) {
        return checkLoginAndResolve(page, 3);
    }

}
