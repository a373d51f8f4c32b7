// Stand-in for the Hummer engine's Gson helper.
package com.didi.hummer.core.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class HMGsonUtil {

    private static final Gson GSON = new Gson();

    private HMGsonUtil() {
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
