package com.didi.es.biz.common.extra.scheme;

import com.didi.es.biz.common.data.AppPreferences;

/**
 * The schemes the app's addresses start with: the API, the API in a web page, the H5 pages, the
 * images and the API over https. The server may change each; {@link #init()} takes the ones
 * {@link AppPreferences} keeps, these defaults where none is kept.
 */
public final class UrlSchemeConstants {

    public static String SCHEME_OF_ES_API = "https://";
    public static String SCHEME_OF_ES_API_WEBVIEW = "https://";
    public static String SCHEME_OF_H5_URL = "https://";
    public static String SCHEME_OF_IMG = "https://";
    public static String SCHEME_OF_API_HTTPS = "https://";

    private UrlSchemeConstants() {
    }

    public static void init() {
        AppPreferences preferences = AppPreferences.getInstance2();
        SCHEME_OF_ES_API = preferences.getApiScheme();
        SCHEME_OF_ES_API_WEBVIEW = preferences.getNewApiScheme();
        SCHEME_OF_H5_URL = preferences.getH5UrlScheme();
        SCHEME_OF_IMG = preferences.getImgScheme();
        SCHEME_OF_API_HTTPS = preferences.getApiHttpsScheme();
    }
}
