// Stand-in for the Omega tracking SDK's JSON helper: a JSON object as a map (Gson, served).
package com.didichuxing.omega.sdk.common.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class JsonUtil {
    /** The JSON object's members, or null when the text is no JSON object. */
    public static Map<String, Object> json2Map(String json) {
        try {
            return new Gson().fromJson(json, new TypeToken<Map<String, Object>>() { }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
