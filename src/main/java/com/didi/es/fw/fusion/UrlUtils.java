/*
 * Static URL helpers: common request parameters as JSON, signing a URL's query, building an
 * encoded query string, and forcing or adding an https scheme. signUrl reads the query, drops any
 * existing sig and empty values, signs the rest with SignUtil, and rebuilds the query through
 * buildQueryString. Any fragment is kept on the end.
 */
package com.didi.es.fw.fusion;

import android.net.Uri;

import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.util.SignUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * url签名=》 UrlUtils.signUrl(url)
 */

public class UrlUtils {

    /**
     * Common request parameters without app_id; any failure returns an empty JSONObject instead of
     * throwing.
     */
    public static JSONObject getCommonParams() {
        JSONObject params = new JSONObject();
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.fillCommonParams();
            requestParams.removeParam("app_id");
            params = new JSONObject(requestParams.toJsonString());
        } catch (Exception e) {

        }
        return params;
    }


    /**
     * 返回添加签名后的URL
     *
     * @param url
     * @return
     */
    public static String signUrl(String url) {
        Uri uri = Uri.parse(url);
        Set<String> set = uri.getQueryParameterNames();
        Map<String, Object> params = new HashMap<>();
        for (String key : set) {
            // For a repeated key only the first value is taken, so duplicates collapse to one
            // entry.
            String value = uri.getQueryParameter(key);
            if (!"sig".equals(key) && !StringUtils2.isEmpty(value)) {
                params.put(key, value);
            }
        }

        String sig = SignUtil.sign(params, "SIGN_KEY_PLACEHOLDER");
        params.put("sig", sig);
        // The rebuilt query follows HashMap order, not the original order, and parameters with
        // empty values are left out of the new URL.
        String sign = buildQueryString(params);
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        int idx = url.indexOf('?');
        if (idx >= 0) {
            url = url.substring(0, idx + 1) + sign;
        } else {
            url = url + '?' + sign;
        }
        return url + fragment;
    }


    /**
     *
     * @param params 构建 URL query
     * @return
     */
    public static String buildQueryString(Map<String, Object> params) {
        Set<Map.Entry<String, Object>> entrys = params.entrySet();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : entrys) {
            // Skips null or empty keys and null values; values are UTF-8 URL-encoded, while keys
            // are appended unencoded.
            if (StringUtils2.isEmpty(entry.getKey()) || entry.getValue() == null) {
                continue;
            }
            sb.append(entry.getKey()).append('=');
            try {
                if (entry.getValue() != null) {
                    sb.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            sb.append('&');
        }
        // Removes the trailing '&'; an empty map or all-skipped entries give "".
        int len = sb.length();
        if (len <= 0) return "";

        return sb.substring(0, len - 1);
    }

    //////////////////////////////////URL 格式帮助类///////////////////////////////////////////////////////


    /*
        url -> "XXX://xxx"
     */
    public static synchronized String addHttpsIfMissing(String url) {
        if (StringUtils2.isEmpty(url)) {
            return "";
        }
        final int i = url.indexOf("://");
        if (i < 0) {
            url = "https://" + url;
        }
        return url;
    }


    // replace the url protocol with https if possible
    public static synchronized String forceHttps(String url) {
        if (StringUtils2.isEmpty(url)) {
            return "";
        }
        int i = url.indexOf("://");
        if (i >= 0) { // replace the protocol
            url = "https" + url.substring(i);
        } else { // lacks protocol, add one
            url = "https://" + url;
        }

        return url;
    }
}
