package com.didi.es.biz.login;

/**
 * The login helper under the name these pages know; see
 * {@link com.didi.es.biz.common.login.LoginHelper}.
 */
public final class LoginHelper {

    private LoginHelper() {
    }

    public static boolean isLoggedIn() {
        return com.didi.es.biz.common.login.LoginHelper.isLoggedIn();
    }

    public static void logout(boolean toLogin) {
        com.didi.es.biz.common.login.LoginManager.logout(toLogin);
    }

    public static void launchLogin() {
        com.didi.es.biz.common.login.LoginHelper.login();
    }
}
