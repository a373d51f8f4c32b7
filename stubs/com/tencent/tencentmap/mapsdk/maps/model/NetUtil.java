// Stand-in for com.tencent.tencentmap.mapsdk.maps.model.NetUtil: the Tencent map and navigation SDK (outside code).
package com.tencent.tencentmap.mapsdk.maps.model;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET and POST that return the whole response body.
 */
public class NetUtil {
    private static final int TIMEOUT = 15000;

    public static class NetResponse2 {
        public int statusCode;
        public byte[] bytResponse;
    }

    public static NetResponse2 doGet2(String url) throws Exception {
        return execute(url, null, null);
    }

    public static NetResponse2 doPost2(String url, String cookie, byte[] body) throws Exception {
        return execute(url, cookie, body == null ? new byte[0] : body);
    }

    private static NetResponse2 execute(String url, String cookie, byte[] body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            }
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            NetResponse2 response = new NetResponse2();
            response.statusCode = conn.getResponseCode();
            InputStream in = response.statusCode < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    bytes.write(buf, 0, n);
                }
                in.close();
            }
            response.bytResponse = bytes.toByteArray();
            return response;
        } finally {
            conn.disconnect();
        }
    }
}
