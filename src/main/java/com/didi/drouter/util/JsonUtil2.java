/*
 * Converts objects to and from JSON through a replaceable static converter. That converter falls
 * back to a Gson-based one on first use.
 */
package com.didi.drouter.util;

import com.google.gson.Gson;

public class JsonUtil2 {
    /**
     * Null until setConverter is called or ensureConverter installs the Gson default.
     * setConverter(null) makes the next call fall back to Gson again.
     */
    private static JsonConverter converter;

    public static void setConverter(JsonConverter converter) {
        JsonUtil2.converter = converter;
    }

    public static String toJson(Object model) {
        ensureConverter();
        return converter.toJson(model);
    }

    /**
     * Returns null and logs an error in three cases: the type is null, the type's name contains
     * com.android.internal, or the converter itself yields null.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        ensureConverter();
        T bean = null;
        // framework-internal classes are never converted
        if (type != null && !type.getName().contains("com.android.internal")) {
            bean = converter.fromJson(json, type);
        }
        if (bean == null) {
            RouterLogger.getCoreLogger().error("Json %s convert to object \"%s\" error", json, type != null ? type.getSimpleName() : null);
        }
        return bean;
    }

    private static void ensureConverter() {
        if (converter == null) {
            converter = new GsonConverter();
        }
    }

    /**
     * Keeps a single Gson instance and reuses it for every call.
     */
    private static class GsonConverter implements JsonConverter {

        private final Gson gson;

        GsonConverter() {
            gson = new Gson();
        }

        @Override
        public String toJson(Object value) {
            return gson.toJson(value);
        }

        @Override
        public <T> T fromJson(String json, Class<T> classOfT) {
            return gson.fromJson(json, classOfT);
        }
    }

    public interface JsonConverter {

        String toJson(Object value);

        <T> T fromJson(String json, Class<T> classOfT);
    }
}
