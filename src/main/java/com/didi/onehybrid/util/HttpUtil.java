/*
 * Fetches a url over HttpURLConnection into a file, into a caller's stream or into a UTF-8 string.
 * Each public method goes through open, which applies the 15-second connect and read timeouts and
 * any headers. open turns every status but 200 into an IOException, so callers only read a
 * successful body. copy then moves the bytes, and the connection is disconnected in a finally
 * block.
 */
package com.didi.onehybrid.util;

import com.didi.es.psngr.esbase.http.HttpConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Downloads of the offline bundles, their config and the cached files.
 */
public final class HttpUtil {

    private static final int TIMEOUT_MS = 15000;

    private HttpUtil() {
    }

    private static HttpURLConnection open(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(HttpConfig.resolveUrl(url)).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        // getResponseCode sends the request; only 200 counts as success, so 204 or 206 throw as
        // well.
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return conn;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    /**
     * Saves what the url answers into the file, making its folder.
     */
    public static void download(String url, File dest) throws IOException {
        File dir = dest.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        HttpURLConnection conn = open(url, null);
        // If the copy fails partway, the bytes written so far stay in dest and the IOException
        // reaches the caller.
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Writes what the url answers into the stream; false when it can't be had.
     */
    public static boolean downloadImg(String url, OutputStream out, Map<String, String> headers) {
        HttpURLConnection conn = null;
        try {
            conn = open(url, headers);
            try (InputStream in = conn.getInputStream()) {
                copy(in, out);
            }
            // On success the caller's stream is closed here and cannot be written again. Any
            // IOException, from the request or the copy, yields false instead of being thrown.
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The text that the url answers.
     */
    public static String getString(String url) throws IOException {
        HttpURLConnection conn = open(url, null);
        try (InputStream in = conn.getInputStream(); java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream()) {
            copy(in, out);
            // The bytes are decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
