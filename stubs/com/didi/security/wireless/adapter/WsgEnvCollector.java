// Stand-in for com.didi.security.wireless.adapter.WsgEnvCollector: the native security (wireless cipher) library (no native library here).
package com.didi.security.wireless.adapter;

import android.os.Build;
import android.util.Base64;

import com.didi.security.wireless.ISecurityDispatcher;
import com.didi.security.wireless.SecurityManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The environment that a web page sends to the security gateway with its requests: the page's
 * URL, the device, the signed-in user and the time, as Base64 of JSON.
 */
class WsgEnvCollector {

    /**
     * Null when the environment can't be put together.
     */
    static String collect(String url) {
        try {
            JSONObject env = new JSONObject();
            env.put("url", url == null ? "" : url);
            env.put("brand", Build.BRAND);
            env.put("model", Build.MODEL);
            env.put("os", Build.VERSION.RELEASE);
            ISecurityDispatcher dispatcher = SecurityManager.getDispatcher();
            env.put("uid", dispatcher == null ? "" : dispatcher.getUid());
            env.put("ts", System.currentTimeMillis());
            return Base64.encodeToString(env.toString().getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (JSONException | java.io.UnsupportedEncodingException e) {
            return null;
        }
    }
}
