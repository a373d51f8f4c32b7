package com.didi.biz.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.web.activity.WebActivity;
import com.didi.biz.web.models.WebViewModel;
import com.didi.es.main.BaseApplication;
import com.didi.es.util.ClickUtils;

/**
 * Opens the company-car web pages and gives them who the user is: a page's address gets the
 * token, the phone, the app version and the platform added as query parameters, and a page's
 * parameters to be signed get the same common ones.
 */
public class WebPageLauncher {

    /** Opens the page in the app's web page, with the title until the page gives its own. */
    public static void open(Context context, String title, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        WebViewModel model = new WebViewModel();
        model.title = title == null ? "" : title;
        model.url = url;
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(WebActivity.DATA_MODEL, model);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, String title, String url) {
        open(context, title, url);
    }

    private static String commonParams() {
        ConfigManager config = ConfigManager.getInstance();
        return "token=" + Uri.encode(nonNull(config.getToken()))
                + "&phone=" + Uri.encode(nonNull(config.getPhone()))
                + "&appversion=" + Uri.encode(nonNull(ClickUtils.getVersionName(BaseApplication.getInstance())))
                + "&platform=android";
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** The address with the common parameters added (those it holds already are left). */
    public static String processUrl(String url) {
        if (TextUtils.isEmpty(url) || url.contains("token=")) {
            return url;
        }
        int hash = url.indexOf('#');
        String fragment = hash < 0 ? "" : url.substring(hash);
        String base = hash < 0 ? url : url.substring(0, hash);
        return base + (base.contains("?") ? "&" : "?") + commonParams() + fragment;
    }

    public static String buildLaunchUrl(String url) {
        return processUrl(url);
    }

    /** A page's parameter string ("a=1&b=2") followed by the common parameters. */
    public static String appendCommonParams(String params) {
        return TextUtils.isEmpty(params) ? commonParams() : params + "&" + commonParams();
    }

    public static String wrapParam(String params) {
        return appendCommonParams(params);
    }
}
