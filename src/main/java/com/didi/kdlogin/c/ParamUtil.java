package com.didi.kdlogin.c;

import com.didi.sdk.util.MD5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Encodes and signs the parameters of the gateway login.
 */
public final class ParamUtil {

    private ParamUtil() {
    }

    /**
     * The value URL-encoded as UTF-8; null becomes "".
     */
    public static String encodeValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * The MD5 of the parameters in key order, as key=value pairs joined by '&'.
     */
    public static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return MD5.toMD5(sb.toString()).toLowerCase();
    }
}
