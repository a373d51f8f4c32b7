package com.didi.es.util;

import com.didi.es.psngr.esbase.util.DigestUtil;

import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the parameter string a page hands the app: the MD5 hex of the string followed by the
 * key, so that the server, which knows the key, can tell the parameters came through the app.
 */
public class SignUtils {

    public static String sign(String data, String key) {
        try {
            return DigestUtil.toHexString(DigestUtil.md5Bytes((data == null ? "" : data) + key));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** Signs parameters as "name=value" pairs in name order joined by '&', empty values left out. */
    public static String sign(Map<String, ?> params, String key) {
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(params).entrySet()) {
            if (entry.getValue() == null || String.valueOf(entry.getValue()).isEmpty()) {
                continue;
            }
            data.append(data.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sign(data.toString(), key);
    }
}
