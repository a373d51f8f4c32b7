package com.didi.es.biz.login;

import android.app.Activity;

import com.didi.es.biz.common.login.LoginManager;

/**
 * The login flow of the app: once a login has its token it goes on to the page after login. While
 * a flow has run, a new login (from another app's auth code) is a switch of account.
 */
public final class LoginFlow {

    private static volatile boolean active;

    private LoginFlow() {
    }

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean isActive) {
        active = isActive;
    }

    /** Goes on to the page after login; with clearTask the pages below it close. */
    public static void start(Activity activity, boolean clearTask) {
        active = true;
        LoginManager.navigateAfterLogin(false, clearTask, true);
    }
}
