package com.didi.es.biz.web.launcher;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.es.biz.common.config.ApiConstants;
import com.didi.es.fw.EndpointConfig;
import com.didi.es.fw.fusion.EsFusionWebActivity;

/**
 * Opens the order pages' H5 pages in the app's web container: a page of a given address and title,
 * an order's cancel rules and an order's details.
 */
public final class WebLauncher {

    private WebLauncher() {
    }

    public static void openWebPage(Activity activity, String title, String url) {
        if (activity != null && url != null && !url.isEmpty()) {
            EsFusionWebActivity.launch(activity, url, title);
        }
    }

    /** The list of the app's legal notices. */
    public static void launch(Activity activity) {
        openWebPage(activity, "法律条款", EndpointConfig.h5BaseUrl + "/passenger/apps/legal/index.html");
    }

    public static void open(Activity activity, String title, String url) {
        openWebPage(activity, title, url);
    }

    /** The order's cancel rules, over the page of the fragment. */
    public static void openCancelRule(Fragment fragment, String orderId) {
        if (fragment != null && fragment.getActivity() != null) {
            EsFusionWebActivity.launch(fragment.getActivity(), ApiConstants.CANCEL_RULE_URL + orderId, "");
        }
    }

    /** The order's details. */
    public static void launch(Context context, String orderId) {
        if (context instanceof Activity) {
            EsFusionWebActivity.launch((Activity) context, ApiConstants.ORDER_DETAIL_URL + orderId, "");
        }
    }
}
