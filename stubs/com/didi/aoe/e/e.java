// Stand-in for the JSON helper of an outside library: Gson turns objects into JSON and back.
package com.didi.aoe.e;

import com.google.gson.Gson;

public class e {

    private static final Gson GSON = new Gson();

    public static String a(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T a(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
