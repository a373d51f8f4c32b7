package com.didi.es.biz.web.activity;

/**
 * Page addresses that had parameters appended: no empty parameter is left between "?" and "&".
 */
public class WebUrlUtil {

    /** "a?&x=1&&y=2" becomes "a?x=1&y=2"; null stays null. */
    public static String normalize(String url) {
        if (url == null) {
            return null;
        }
        while (url.contains("&&")) {
            url = url.replace("&&", "&");
        }
        return url.replace("?&", "?");
    }
}
