package com.didi.es.fw.router;

import android.net.Uri;

import com.didi.drouter.api.DRouter;
import com.didi.es.psngr.esbase.activity.ActivityTracker;

import java.util.Map;

/**
 * The mini-program container's routing service, found through DRouter under the alias
 * "useDimina".
 */
public interface DiminaServiceKey {

    /**
     * Opens a page: by its page name when there is one, else the address (a "flutter" host opens
     * the page that address names, any other the container at that address).
     */
    void route(String host, String url, String pageName, Map<String, Object> params);

    void openUri(Uri uri);

    String queryAppInfo(String appId);

    /**
     * Opens an address the way {@link #route} does when no page name is given; a mini program of
     * the app's config (esapp://dimina?_appId=...) opens in the container with its config, as its
     * pages do.
     */
    default void jump(String host, String url, String nativeUrl, Map<String, Object> params) {
        String appId = Uri.parse(url).getQueryParameter("_appId");
        for (MiniAppConfigModel config : MiniAppConfigInstance.getInstance().configMap.values()) {
            if (appId != null && appId.equals(config.diminaAppId)) {
                OpenContainerKey container = DRouter.build(OpenContainerKey.class).setAlias("openContainer").getService();
                if (container != null) {
                    container.openMiniApp(ActivityTracker.getInstance().getCurrentActivity(), url, config);
                    return;
                }
            }
        }
        route(host, url, null, params);
    }

    /** Lets the container load a mini program ahead of its first use; a container may skip it. */
    default void preload(Uri uri) {
    }
}
