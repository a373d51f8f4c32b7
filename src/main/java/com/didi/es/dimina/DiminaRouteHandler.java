/*
 * Implements OpenContainerKey by passing both calls straight to ContainerManager. Mini-app
 * launches therefore get the extra URL parameter, and web pages need an Activity context.
 */
package com.didi.es.dimina;

import android.content.Context;

import com.didi.es.fw.router.MiniAppConfigModel;
import com.didi.es.fw.router.OpenContainerKey;

public class DiminaRouteHandler implements OpenContainerKey {

    @Override
    public void openMiniApp(Context context, String url, MiniAppConfigModel config) {
        ContainerManager.startMiniApp(context, url, config);
    }

    @Override
    public void openWebPage(Context context, String url) {
        ContainerManager.openWebPage(context, url);
    }
}
