package com.didi.biz.net.url;

import android.graphics.Paint;
import android.widget.TextView;

import com.didi.biz.net.api.ApiUrls;
import com.didi.es.psngr.esbase.http.HttpConfig;

/**
 * Completes the addresses of images and pages that the server gives: a path without a host is
 * taken from the static host, "//host/path" gets https, and every address goes through
 * {@link HttpConfig#resolveUrl}, so that a test server stands in for every host.
 */
public class ImageUrlBuilder {
    private static String staticHost = ApiUrls.ES_STATIC_URL;

    /** Takes the static host from the server settings (it may change between runs). */
    public static void init() {
        staticHost = ApiUrls.ES_STATIC_URL;
    }

    public static String build(String url) {
        if (url == null || url.length() == 0) {
            return url;
        }
        String full = url;
        if (url.startsWith("//")) {
            full = "https:" + url;
        } else if (!url.contains("://")) {
            full = staticHost + (url.startsWith("/") ? url.substring(1) : url);
        }
        return HttpConfig.resolveUrl(full);
    }

    public static String buildUrl(String url) {
        return build(url);
    }

    /** Shows a heading in the style of the pages' titles (bold). */
    public static void apply(TextView view) {
        if (view != null) {
            view.getPaint().setFlags(view.getPaint().getFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        }
    }
}
