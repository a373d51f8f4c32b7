/*
 * Static helpers for route URIs. normalizeUri reduces a URI to a lowercase scheme, host and path.
 * parseQueryParams splits a query string into an unmodifiable map. The remaining helpers test
 * characters, cut off queries and copy maps into a Bundle.
 */
package com.didi.drouter.util;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.Map;

public class UriUtil {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * A null input yields the URI "://", and is not passed through normalizeUri.
     */
    public static Uri parseUri(String uri) {
        if (uri == null) {
            return Uri.parse("://");
        } else {
            return normalizeUri(Uri.parse(uri));
        }
    }

    public static Uri normalizeUri(Uri uri) {
        if (uri == null) {
            return Uri.parse("://");
        } else {
            String scheme = nullToEmpty(uri.getScheme()).toLowerCase();
            String host = nullToEmpty(uri.getHost()).toLowerCase();
            String path = nullToEmpty(uri.getPath()).toLowerCase();
            return Uri.parse(scheme + "://" + host + path);
        }
    }

    /**
     * Allows only word characters and slashes. Null and the empty string both count as having no
     * illegal characters.
     */
    public static boolean hasIllegalChars(String str) {
        return str != null && !str.matches("[\\w/]*");
    }

    /**
     * Cuts at the first "?" only. A URL with a "#" fragment but no query keeps its fragment.
     */
    public static String stripQuery(String curUrl) {
        if (curUrl != null) {
            int i = curUrl.indexOf("?");
            if (i != -1) {
                curUrl = curUrl.substring(0, i);
            }

            return curUrl;
        } else {
            return null;
        }
    }

    public static Map<String, String> getQueryParams(Uri uri) {
        // Parses uri.toString(), which is the encoded form, so values stay percent-encoded.
        return uri == null ? Collections.<String, String>emptyMap() : parseQueryParams(uri.toString());
    }

    /**
     * Without a "?", the whole string is treated as the query. Pairs with an empty key are
     * skipped. A key with no value separator maps to "". A repeated key keeps the last value. An
     * empty string returns an empty map.
     */
    public static Map<String, String> parseQueryParams(String url) {
        if (url == null) {
            return Collections.emptyMap();
        } else {
            int i = url.indexOf("?");
            if (i != -1) {
                url = url.substring(i + 1);
            }

            i = url.indexOf("#");
            if (i != -1) {
                url = url.substring(0, i);
            }

            ArrayMap params = new ArrayMap();
            i = 0;

            while (true) {
                int amp = url.indexOf(38, i);
                if (amp == -1) {
                    amp = url.length();
                }

                int eq = url.indexOf(61, i);
                if (eq > amp || eq == -1) {
                    eq = amp;
                }

                String key = url.substring(i, eq);
                if (!TextUtils.isEmpty(key)) {
                    String val = eq == amp ? "" : url.substring(eq + 1, amp);
                    params.put(key, val);
                }

                i = amp + 1;
                // The loop stops once the next start index reaches the end, which also covers a
                // trailing separator.
                if (i >= url.length()) {
                    return Collections.unmodifiableMap(params);
                }
            }
        }
    }

    private static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * map must be non-null. Keys already present in the bundle are overwritten.
     */
    public static void putAll(Bundle bundle, Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
    }
}
