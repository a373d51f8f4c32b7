package com.didi.es.psngr.esbase.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Turns a model of type T into JSON and back with Gson; text that is not the model's JSON reads as
 * null.
 */
public class GsonUtils<T> {

    private static final Gson GSON = new Gson();

    public String toJson(T object, Class<T> clazz) {
        return GSON.toJson(object, clazz);
    }

    public T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** The JSON as the given type, such as a list of a TypeToken. */
    public static <R> R fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
