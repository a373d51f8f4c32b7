// Stand-in for the Dimina mini-program engine's JSON helper: puts a value without a checked exception.
package com.didi.dimina.container.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    private JsonUtils() {
    }

    public static void put(JSONObject object, String name, Object value) {
        try {
            object.put(name, value);
        } catch (JSONException e) {
            LogUtils2.e("JsonUtils", "put " + name + ": " + e);
        }
    }
}
