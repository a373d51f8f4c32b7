package com.didi.es.util;

import com.google.gson.Gson;

/**
 * Reads a model of the given type from JSON text.
 */
public class JsonParser<T> {
    private static final Gson gson = new Gson();

    public T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
