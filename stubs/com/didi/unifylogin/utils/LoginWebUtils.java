// Stand-in for com.didi.unifylogin.utils.LoginWebUtils, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.unifylogin.base.model.BizAccountModel;

/**
 * Opens the web pages of the login flow (terms, help, account deletion) in the app's web page.
 */
public class LoginWebUtils {

    private static boolean identityBack;
    private static boolean fromWebPage;

    public static void openUrl(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            LoginLog.log("LoginWebUtils no page to open: " + url);
            return;
        }
        EsFusionWebActivity.launch(activity, url, null);
    }

    /**
     * Opens the passport's real-name check for the cell (or the server's encrypted id of it); the
     * page that opened it repeats its request once the user is back.
     */
    public static void openRealNameAuth(Fragment fragment, String cell, boolean isEncryptedCell) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        identityBack = true;
        openUrl(fragment.getActivity(), Uri.parse(BizAccountModel.BASE_URL + "/passport/realname/auth").buildUpon()
                .appendQueryParameter(isEncryptedCell ? "encrypted_cell" : "cell", cell).toString());
    }

    /** Whether the real-name check was opened since the last call: true once. */
    public static boolean isIdentityBack() {
        boolean back = identityBack;
        identityBack = false;
        return back;
    }

    /**
     * Opens the certification page the server named, for the ticket's account, its country and
     * cell; the page that opened it checks the account's status once the user is back.
     */
    public static void openCertificationPage(Activity activity, String url, String ticket, String countryCode, String cell) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        fromWebPage = true;
        openUrl(activity, Uri.parse(url).buildUpon().appendQueryParameter("ticket", ticket)
                .appendQueryParameter("country_code", countryCode).appendQueryParameter("cell", cell).toString());
    }

    /** Whether a page of the login flow was opened since the last call: true once. */
    public static boolean isFromWebPage() {
        boolean back = fromWebPage;
        fromWebPage = false;
        return back;
    }

    public static void openWebPage(Activity activity, String url) {
        openUrl(activity, url);
    }

    public static void openLink(Activity activity, String url) {
        openUrl(activity, url);
    }
}
