package com.didi.es.biz.http.util;

import android.text.TextUtils;

import com.didi.es.fw.EndpointConfig;

/**
 * Completes the addresses the servers send without a scheme: "//host/path" gets https, and a
 * bare path is put under the static files' host (images) or the H5 pages' base. An address with
 * a scheme stays as it is.
 */
public final class UrlFormatter {

    private UrlFormatter() {
    }

    private static boolean hasScheme(String url) {
        return url.indexOf("://") > 0;
    }

    private static String join(String base, String path) {
        if (path.startsWith("//")) {
            return "https:" + path;
        }
        return base + (path.startsWith("/") ? path : "/" + path);
    }

    /** An image or page address made complete; null and "" stay as they are. */
    public static String format(String url) {
        if (TextUtils.isEmpty(url) || hasScheme(url)) {
            return url;
        }
        return join(EndpointConfig.staticBaseUrl, url);
    }

    public static String toImageUrl(String url) {
        return format(url);
    }

    public static String toH5Url(String url) {
        if (TextUtils.isEmpty(url) || hasScheme(url)) {
            return url;
        }
        return join(EndpointConfig.h5BaseUrl, url);
    }
}
