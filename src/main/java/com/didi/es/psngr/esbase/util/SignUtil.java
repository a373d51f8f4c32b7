package com.didi.es.psngr.esbase.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The request signer under the name the web pages use; see
 * {@link com.didi.es.psngr.esbase.push.out.http.SignUtil}.
 */
public class SignUtil extends com.didi.es.psngr.esbase.push.out.http.SignUtil {

    public static String sign(Map<String, Object> params, String salt) {
        return sign(new HashMap<>(params), salt);
    }
}
