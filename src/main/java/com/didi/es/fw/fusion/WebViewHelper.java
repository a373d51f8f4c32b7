package com.didi.es.fw.fusion;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tidies an H5 URL after parameters were appended to its own query.
 */
public class WebViewHelper {

    /**
     * Rebuilds the query so that each name stands once, in the order first seen, with the last
     * value given (the appended one); empty pairs are dropped and a "#" fragment stays at the end.
     */
    public static String rebuildUrl(String url) {
        if (url == null) {
            return null;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return url;
        }
        int end = url.indexOf('#', start);
        String fragment = end < 0 ? "" : url.substring(end);
        String query = end < 0 ? url.substring(start + 1) : url.substring(start + 1, end);
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            params.put(name, pair);
        }
        StringBuilder sb = new StringBuilder(url.substring(0, start + 1));
        for (String pair : params.values()) {
            if (sb.charAt(sb.length() - 1) != '?') {
                sb.append('&');
            }
            sb.append(pair);
        }
        return sb.append(fragment).toString();
    }
}
