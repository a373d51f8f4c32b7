package com.didi.es.psngr.esbase.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/** A JSON object's fields as a map (for tracking parameters); empty for no or malformed JSON. */
public final class JsonMapUtil {

    private JsonMapUtil() {
    }

    public static Map<String, Object> toMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return new HashMap<>();
        }
        try {
            Map<String, Object> map = new Gson().fromJson(json, new TypeToken<Map<String, Object>>() { }.getType());
            return map != null ? map : new HashMap<>();
        } catch (JsonSyntaxException e) {
            return new HashMap<>();
        }
    }
}
