/*
 * Converts between Java objects and JSON text through one shared Gson instance. The single-object
 * helpers turn null or empty input and any Gson error into a null result rather than an exception.
 * The service layer first uses objectFromJson to read a response envelope, then again to turn the
 * envelope's data element into the caller's model class.
 */
package com.didi.unifiedPay.sdk.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Util {
    private static final String TAG = "JsonUtil";
    /**
     * One default-configured Gson serves every helper; Gson instances are thread-safe, so
     * concurrent network callbacks can share it.
     */
    private static final Gson gson = new GsonBuilder().create();

    /**
     * Returns null both for a null object and for any error thrown during serialization, so a
     * caller cannot tell the two cases apart.
     */
    public static String jsonFromObject(Object o) {
        if (o == null) {
            return null;
        }
        try {
            return gson.toJson(o);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for null or empty text, for a null class, for any parse error, and when Gson
     * itself yields null (for example for the JSON literal null).
     */
    public static <T> T objectFromJson(String tag, String json, Class<T> c) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        if (c == null) {
            return null;
        }
        T result = null;
        try {
            result = gson.fromJson(json, c);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result;
    }

    public static <T> T objectFromJson(String json, Class<T> c) {
        return objectFromJson(null, json, c);
    }

    /**
     * Parses a JSON array in two steps: first into generic Gson elements, then converts each
     * element to c, keeping array order. Only true primitive classes such as int.class take the
     * JsonPrimitive branch; any other class expects every array entry to be a JSON object.
     */
    public static <T> ArrayList<T> jsonToList(String json, Class<T> c) {
        ArrayList<T> valueList = new ArrayList<>();
        if (c.isPrimitive()) {
            Type type = new TypeToken<ArrayList<JsonPrimitive>>() {}.getType();
            ArrayList<JsonPrimitive> objectList = gson.fromJson(json, type);
            for (JsonPrimitive jsonPrimitive : objectList) {
                valueList.add(gson.fromJson(jsonPrimitive, c));
            }
        } else {
            Type type = new TypeToken<ArrayList<JsonObject>>() {}.getType();
            ArrayList<JsonObject> objectList = gson.fromJson(json, type);
            for (JsonObject jsonObject : objectList) {
                valueList.add(gson.fromJson(jsonObject, c));
            }
        }
        return valueList;
    }
}
