package com.didi.unifylogin.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.didi.es.fw.fusion.EsFusionWebActivity;

/**
 * Opens the web pages of the login flow (terms, help, account deletion) in the app's web page.
 */
public class LoginWebUtils {

    public static void openUrl(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            LoginLog.log("LoginWebUtils no page to open: " + url);
            return;
        }
        EsFusionWebActivity.launch(activity, url, null);
    }

    public static void openLink(Activity activity, String url) {
        openUrl(activity, url);
    }
}
