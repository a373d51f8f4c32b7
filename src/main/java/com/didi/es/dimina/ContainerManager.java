/*
 * Opens a mini app or a web page from a URL. startMiniApp adds a capsule-button parameter and
 * hands the route plus the launch config to EsDiminaContainerActivity.
 */
package com.didi.es.dimina;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleObserver;

import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.router.MiniAppConfigModel;

public class ContainerManager implements LifecycleObserver {

    public static void startMiniApp(Context context, String url, MiniAppConfigModel config) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The parameter is joined with '&', so the URL is expected to already carry a query
        // string.
        String url_ = url + "&_hasCapsuleButton=false";
        EsDiminaContainerActivity.launchWithConfig(context,
                com.didi.dimina.container.secondparty.route.b_2.a(context, Uri.parse(url_)), config, 0);
    }

    public static void openWebPage(Context context, String url) {
        // The context must be an Activity, or the cast throws ClassCastException.
        EsFusionWebActivity.launch((Activity) context, url, "", false);
    }
}
