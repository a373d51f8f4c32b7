/*
 * Holds the key/value pairs sent as request headers. Each instance is seeded at construction with
 * the current time in milliseconds under "ts" and a "token" that is the lowercase hex MD5 of "omg"
 * + that timestamp + "api". For a timestamp of 1000, the token is the MD5 of "omg1000api".
 * BamaiHttpClient sends only the keys that BaMaiRequestManager lists for it.
 */
package com.didi.sdk.logging.file.catchlog;

import java.security.MessageDigest;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数
 */
public class BamaiRequestHeaderParams {

    private Map<String, String> requestParams = new HashMap<String, String>();
    public static final String TOKEN = "token";
    public static final String TIME_STAMP = "ts";
    public static final String OMG = "omg";
    public static final String API = "api";

    public BamaiRequestHeaderParams() {
        long timestamp = new Date().getTime();
        requestParams.put(TIME_STAMP, String.valueOf(timestamp));
        requestParams.put(TOKEN, stringToMD5(OMG + timestamp + API));
    }

    public String getRequestsParam(String key) {
        return requestParams.get(key);
    }

    /**
     * A null key or value is silently ignored, so any earlier value for the key is kept.
     */
    public void put(String key, String value) {
        if (key == null || value == null) {
            return;
        }

        requestParams.put(key, value);
    }

    /**
     * Each digest byte is masked to 0–255 and padded to two hex digits, so 0x0a becomes "0a" and
     * the result is 32 characters. Any failure leaves the empty string.
     */
    private static String stringToMD5(String p) {
        String ret = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(p.getBytes("UTF-8"));
            byte[] result = md.digest();

            StringBuilder sb = new StringBuilder(2 * result.length);
            for (byte b : result) {
                int i = b & 0xFF;
                if (i < 0x10) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(i));
            }
            ret = sb.toString();
        } catch (Throwable e) {
        }
        return ret;
    }

}
