package com.didi.es.util;

import com.didi.es.psngr.esbase.util.DigestUtil;

import java.security.NoSuchAlgorithmException;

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
}
