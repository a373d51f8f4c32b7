/*
 * Implements DiminaServiceKey. Routing is delegated to the DiminaRouter singleton, URIs are passed
 * to the shared MiniApi, and app lookups ask AppInfoLoader for a version name.
 */
package com.didi.es.dimina;

import android.net.Uri;

import com.didi.dimina.container.secondparty.AppInfoLoader;
import com.didi.es.dimina.model.DiminaRouter;
import com.didi.es.fw.router.DiminaServiceKey;
import com.didi.es.psngr.esbase.activity.ActivityTracker;

import java.util.Map;

public class DiminaRouterImpl implements DiminaServiceKey {

    @Override
    public void route(String host, String route, String appId, Map<String, Object> traceMap) {
        DiminaRouter.getInstance().route(host, route, appId, traceMap);
    }

    @Override
    public void openUri(Uri uri) {
        // Nested b_2.a calls take the application, the current activity from ActivityTracker and
        // the URI. Their result goes to setConfig.
        com.didi.dimina.container.secondparty.b_2 mConfig = com.didi.dimina.container.secondparty.route.b_2.a(
                ActivityTracker.getInstance().getApplication(),
                com.didi.dimina.container.secondparty.route.b_2.a(ActivityTracker.getInstance().getCurrentActivity(), uri));
        // The callback's two methods do nothing, so nothing here reacts to what setConfig reports.
        DiminaProvider.getInstance().setConfig(mConfig, new com.didi.dimina.container.b_2.b_3() {
            @Override
            public void a() {
            }

            @Override
            public void b() {
            }
        });
    }


    @Override
    public String queryAppInfo(String appId) {
        com.didi.dimina.container.bean.AppInfo appInfo = AppInfoLoader.getAppInfo(appId);
        if (appInfo != null) {
            return appInfo.getAppVersionName();
        } else {
            return "";
        }
    }
}
