/*
 * Maps a url to a MIME type by the extension of its path. The built-in table of web types is
 * checked first, and Android's MimeTypeMap is asked only when that misses, so an entry here wins
 * over the system's answer. The static block fills the table once; after that it is only read.
 */
package com.didi.onehybrid.util;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The mime type of a url by its file's extension; the web types first, then the system's table.
 */
public final class FusionMimeTypeMap {

    /**
     * Keys are lower-case extensions without the dot, in the form getExtension returns.
     */
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        TYPES.put("html", "text/html");
        TYPES.put("htm", "text/html");
        TYPES.put("js", "application/javascript");
        TYPES.put("css", "text/css");
        TYPES.put("json", "application/json");
        TYPES.put("png", "image/png");
        TYPES.put("jpg", "image/jpeg");
        TYPES.put("jpeg", "image/jpeg");
        TYPES.put("gif", "image/gif");
        TYPES.put("webp", "image/webp");
        TYPES.put("svg", "image/svg+xml");
        TYPES.put("ico", "image/x-icon");
        TYPES.put("woff", "font/woff");
        TYPES.put("woff2", "font/woff2");
        TYPES.put("ttf", "font/ttf");
    }

    private FusionMimeTypeMap() {
    }

    public static String getExtension(String url) {
        if (url == null) {
            return "";
        }
        String path = Uri.parse(url).getPath();
        if (path == null) {
            // An opaque url such as "mailto:x" has no path, so the whole string is searched
            // instead.
            path = url;
        }
        // A dot before the last slash belongs to a folder, not the file: for "/a.b/c" slash is 4
        // and dot is 2, giving ""; for "/x/app.JS?v=1" getPath drops the query and the result is
        // "js".
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
    }

    /**
     * The mime type, or null when the extension is unknown.
     */
    public static String getMimeTypeFromUrl(String url) {
        String ext = getExtension(url);
        if (ext.isEmpty()) {
            return null;
        }
        String type = TYPES.get(ext);
        return type != null ? type : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }
}
