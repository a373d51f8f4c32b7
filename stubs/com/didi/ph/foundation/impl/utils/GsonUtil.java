// Stand-in for the platform foundation SDK's JSON helper: Gson (served) does the work.
package com.didi.ph.foundation.impl.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    /** The object as JSON, or null when it can't be written. */
    public static String toJson(Object object) {
        try {
            return GSON.toJson(object);
        } catch (Exception e) {
            return null;
        }
    }

    /** The JSON read as the given type, or null when it doesn't parse. */
    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether the text is a JSON object or array. */
    public static boolean isValidJsonString(String json) {
        if (json == null) {
            return false;
        }
        try {
            return JsonParser.parseString(json).isJsonObject() || JsonParser.parseString(json).isJsonArray();
        } catch (Exception e) {
            return false;
        }
    }
}
