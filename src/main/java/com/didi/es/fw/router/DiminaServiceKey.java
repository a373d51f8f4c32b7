package com.didi.es.fw.router;

import android.net.Uri;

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

    /** Opens an address the way {@link #route} does when no page name is given. */
    default void jump(String host, String url, String nativeUrl, Map<String, Object> params) {
        route(host, url, null, params);
    }

    /** Lets the container load a mini program ahead of its first use; a container may skip it. */
    default void preload(Uri uri) {
    }
}
