package com.didi.es.base.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * A model to and from JSON with Gson: the fields as they are named in the class.
 */
public class JsonConverter<T> {

    private static final Gson GSON = new Gson();

    public String serialize(T value, Class<T> type) {
        return value == null ? "" : GSON.toJson(value, type);
    }

    /** null for empty or malformed text. */
    public T deserialize(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
