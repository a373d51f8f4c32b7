/*
 * Opens an in-app web page and rebuilds URL query strings with a fresh "sig" parameter. signUrl
 * and resignUrl both collect the query parameters, drop the old "sig" and any empty values, sign
 * the rest with SignUtil and write the result back with buildQuery. signUrl reads only the part
 * after the last '?', and it keeps a middle segment when the URL has two '?'. resignUrl hands the
 * whole URL to parseQuery, which URL-decodes the values, and it splits the URL at the first '?'.
 */
package com.didi.es.fw.fusion;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.es.psngr.esbase.util.PhoneDialer;
import com.didi.es.psngr.esbase.push.out.http.SignUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;

public class FusionWebUtil {
    /**
     * Wraps the title and url in an EsWebModel and starts EsFusionWebActivity with that model
     * under the "data_model" extra.
     */
    public static void startWebPage(Activity activity, String title, String url) {
        EsWebModel model = new EsWebModel();
        model.url = url;
        model.title = title;
        Intent intent = new Intent(activity, EsFusionWebActivity.class);
        intent.putExtra("data_model", model);
        activity.startActivity(intent);
    }

    /**
     * A null query gives an empty map. Pairs whose value is "" are skipped, values are
     * URL-decoded, and a repeated name keeps the value that came last.
     */
    public static HashMap<String, Object> parseQuery(String query) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        if(query != null) {
            List<NameValuePair> params = PhoneDialer.parseQuery(query);
            if(params != null) {
                int l = params.size();
                for(int i = 0; i < l; i++) {
                    NameValuePair pair = params.get(i);
                    if(pair != null && !"".equals(pair.getValue())) {
                        map.put(pair.getName(), URLDecoder.decode(pair.getValue()));
                    }
                }
            }
        }
        return map;
    }
    public static String signUrl(String url) {
        if (TextUtils.isEmpty(url))
            return url;
        String[] proSplit = null;
        String tempUrl = url;
        boolean hasProxy = false;
        // URL with two '?' separators: the middle part is kept out of the signature
        if (url.split("\\?") != null && url.split("\\?").length == 3) {
            hasProxy = true;
            proSplit = url.split("\\?");
            // Example: "a?b?c" is signed as "a?c", and the middle "b" is put back when the URL is
            // rebuilt.
            tempUrl = proSplit[0] + "?" + proSplit[2];
        }
        int startIndex = tempUrl.lastIndexOf("?");
        Uri uri = null;
        // Parsing from the last '?' onward gives Uri a bare "?k=v" string, so the host and path do
        // not affect which query names are found.
        if (startIndex > 0) {
            uri = Uri.parse(tempUrl.substring(startIndex));
        } else {
            uri = Uri.parse(tempUrl);
        }
        Set<String> keys = uri.getQueryParameterNames();
        HashMap<String, Object> allParams = new HashMap<String, Object>();
        for (String k : keys) {
            String v = uri.getQueryParameter(k);
            // The old signature is left out so it does not feed into the new one; empty values are
            // dropped, so they also disappear from the rebuilt URL.
            if (!"sig".equals(k) && !StringUtils2.isEmpty(v)) {
                allParams.put(k, v);
            }
        }
        // The new sig covers every remaining parameter. It then goes through buildQuery with them,
        // in HashMap order, so parameter order in the output can change.
        allParams.put("sig",SignUtil.sign(allParams, "SIGN_SECRET_PLACEHOLDER"));
        String query = buildQuery(allParams);
        if (hasProxy) {
            url = proSplit[0] + "?" + proSplit[1] + "?" + query;
            return url;
        }
        if (startIndex >= 0) {
            url = url.substring(0, startIndex + 1) + query;
        } else {
            url = url + "?" + query;
        }
        return url;
    }
    public static String resignUrl (String url) {
        if (TextUtils.isEmpty(url))
            return url;
        // Values come back URL-decoded from parseQuery and are encoded again by buildQuery.
        HashMap<String, Object> HashCodeParams = parseQuery(url);
        Set<String> keys = HashCodeParams.keySet();
        HashMap<String, Object> haspMap = new HashMap<String,Object>();
        for (String key : keys) {
            String value = (String) HashCodeParams.get(key);
            if (!TextUtils.equals(key,"sig") && !StringUtils2.isEmpty(value)) {
                haspMap.put(key, value);
            }
        }
        haspMap.put("sig",SignUtil.sign(haspMap, "SIGN_SECRET_PLACEHOLDER"));
        String query = buildQuery(haspMap);
        // Unlike signUrl, the split here is at the first '?'.
        int startIndex = url.indexOf("?");
        if (startIndex >= 0) {
            url = url.substring(0, startIndex + 1) + query;
        } else {
            url = url + "?" + query;
        }
        return url;
    }

    /**
     * Entries with an empty key or a null value are skipped. Values are UTF-8 URL-encoded, but
     * keys are written as they are. The trailing '&' is cut off, and an empty map gives "".
     * Example: {a: "x y"} yields "a=x+y".
     */
    public static String buildQuery(Map<String, Object> params) {
        Set<Map.Entry<String, Object>> set = params.entrySet();
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, Object>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            if (!StringUtils2.isEmpty(entry.getKey()) && entry.getValue() != null) {
                builder.append(entry.getKey());
                builder.append("=");
                try {
                    if (entry.getValue() != null) {
                        builder.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                builder.append("&");
            }
        }
        int len = builder.length();
        return len <= 0 ? "" : builder.substring(0, len - 1);
    }

}
