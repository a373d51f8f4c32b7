// Stand-in for com.didi.didipay.pay.util.JsonUtil, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.didipay.pay.util;

import android.net.Uri;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON as a URL query and as a map of strings.
 */
public class JsonUtil {

    /** "k1=v1&k2=v2", each value URL-encoded; "" for null or an empty object. */
    public static String toQueryString(JSONObject json) {
        StringBuilder query = new StringBuilder();
        if (json == null) {
            return "";
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(Uri.encode(key)).append('=').append(Uri.encode(json.optString(key)));
        }
        return query.toString();
    }

    /** The entries of a JSON object, or of each object of a JSON array, as strings; empty when the text is no JSON. */
    public static Map<String, String> toStringMap(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONArray objects = json.trim().startsWith("[") ? new JSONArray(json) : new JSONArray().put(new JSONObject(json));
            for (int i = 0; i < objects.length(); i++) {
                JSONObject object = objects.optJSONObject(i);
                Iterator<String> keys = object == null ? null : object.keys();
                while (keys != null && keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, object.optString(key));
                }
            }
        } catch (JSONException e) {
            LogUtil.log("toStringMap: not JSON");
        }
        return map;
    }
}
