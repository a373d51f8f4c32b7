// Stand-in for the Dimina mini-program engine's JSON reader, handing on to Gson.
package com.didi.dimina.container.secondparty.bundle.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public final class JsonParser {

    private JsonParser() {
    }

    /** The object that json describes, or null when json is null or not valid. */
    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
