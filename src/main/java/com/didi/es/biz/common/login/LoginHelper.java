package com.didi.es.biz.common.login;

import android.app.Activity;
import android.content.Context;

import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.unifylogin.api.OneLoginFacade;

/**
 * The pages' way to the login: whether the user is signed in, the login page, signing out.
 */
public final class LoginHelper {

    /** The network area set for the mainland; the others (Hong Kong, overseas) count as abroad. */
    static final int AREA_MAINLAND = 1;

    private LoginHelper() {
    }

    public static boolean isLoggedIn() {
        return LoginManager.isLoggedIn();
    }

    public static boolean isLogined() {
        return isLoggedIn();
    }

    public static void login(Context context) {
        if (context != null && OneLoginFacade.getAuthService() != null) {
            OneLoginFacade.getAuthService().go2Login(context);
        }
    }

    /** Opens the login page over the current page. */
    public static void login() {
        Activity current = ActivityTracker.getInstance().getCurrentActivity();
        login(current != null ? current : ActivityTracker.getInstance().getApplication());
    }

    /** Signs out and opens the login page. */
    public static void logout() {
        LoginManager.logout(true);
    }

    /** The user's company was dissolved: the session ends and the login page opens. */
    public static void dissolveCompany(Activity activity) {
        LoginManager.logout(true);
    }

    /** Whether the user chose a network area outside the mainland. */
    public static boolean isOverseas() {
        return AppPreferences.getInstance2().getNetworkSettingArea() != AREA_MAINLAND;
    }
}
