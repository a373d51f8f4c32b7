/*
 * Converts between JSON and Java objects in two ways: org.json arrays and objects are walked by
 * hand into lists, and one shared Gson instance with default settings turns objects into strings
 * and strings into classes. Most methods answer bad input with null or an empty list instead of
 * throwing. toJson and fromJson also catch any Throwable from Gson and print its stack trace.
 * parseList is the only instance method; it relies on the BaseObject type parameter to clone items
 * and fill them through parse.
 */
package com.didi.es.comp.compLineupV2.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil2<T extends BaseObject> {

    private static final String TAG = "JsonUtil";

    /**
     * The first list element is itemProto itself, filled in place. Each later element is a fresh
     * clone of a copy taken before parsing, so no two elements share an object. Example: three
     * JSON objects give itemProto plus two clones, each parsed from its own entry. An entry that
     * is not a JSON object still adds an unparsed item, so the list length equals the array
     * length.
     */
    public ArrayList<T> parseList(JSONArray jsonArray, T itemProto) {
        ArrayList<T> list = new ArrayList<>();

        if (jsonArray == null || jsonArray.length() == 0) {
            return list;
        }

        int length = jsonArray.length();

        //每次只调用一次clone 保证结果list里的对象指向独立内存区
        T result = itemProto;
        // This copy is taken before anything is parsed, so every later clone starts from the
        // prototype's initial state rather than from data parsed out of earlier entries.
        T proto = (T) itemProto.clone();

        for (int i = 0; i < length; i++) {
            JSONObject json = jsonArray.optJSONObject(i);
            if (json != null) {
                result.parse(json.toString());
            }

            if (result != null) {
                list.add(result);
            }

            result = (T) proto.clone();

        }

        return list;
    }


    /**
     * A null array returns null, not an empty list. Every entry goes through optString, so numbers
     * and booleans come back in their string form.
     */
    public static ArrayList<String> toStringList(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        int size = jsonArray.length();
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            strings.add(jsonArray.optString(i));
        }

        return strings;
    }

    /**
     * A missing key, or a value that is not an array, gives an empty list. Elements are added raw,
     * so nested arrays and objects stay JSONArray or JSONObject.
     */
    public static ArrayList<? extends Object> toObjectList(JSONObject json, String key) {
        ArrayList<Object> result = new ArrayList<>();

        if (json.has(key) == false) {
            return result;
        } else {
            JSONArray array = json.optJSONArray(key);
            if (array == null) {
                return result;
            }

            try {
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    result.add(array.get(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    private static final Gson gson = new GsonBuilder().create();

    public static String toJson(Object data) {
        if (data == null) {
            return null;
        }

        try {
            return gson.toJson(data);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return null;
    }

    /**
     * debugLog 不为空时先输出到日志
     */
    public static <T> T fromJson(String debugLog, String json, Class<T> valueType) {
        if (!TextUtils.isEmpty(debugLog)) {
            Log.d(TAG, debugLog);
        }

        if (TextUtils.isEmpty(json)) {
            return null;
        }

        if (valueType == null) {
            return null;
        }

        try {
            return gson.fromJson(json, valueType);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return null;
    }

    public static <T> T fromJson(String json, Class<T> valueType) {
        return fromJson(null, json, valueType);
    }

    /**
     * Parses in two steps: first into a list of Gson tree nodes, then each node into valueType.
     * isPrimitive is true only for classes such as int.class, which take the JsonPrimitive branch;
     * boxed types such as Integer.class take the JsonObject branch. Example: "[1,2]" with
     * int.class yields 1 and 2.
     */
    public static <T> ArrayList<T> fromJsonList(String json, Class<T> valueType) {

        ArrayList<T> result = new ArrayList<>();
        ArrayList arrayList;

        if (valueType.isPrimitive()) {
            Type type = new TypeToken<ArrayList<JsonPrimitive>>() {

            }.getType();
            arrayList = gson.fromJson(json, type);
            if (arrayList == null) {
                return result;
            }
            for (JsonPrimitive jo : (ArrayList<JsonPrimitive>) arrayList) {
                result.add(gson.fromJson(jo, valueType));
            }
        } else {
            Type type = new TypeToken<ArrayList<JsonObject>>() {

            }.getType();
            arrayList = gson.fromJson(json, type);
            if (arrayList == null) {
                return result;
            }
            for (JsonObject jo : (ArrayList<JsonObject>) arrayList) {
                result.add(gson.fromJson(jo, valueType));
            }

        }
        return result;
    }

    /**
     * Returns null for a null object, a missing key or an explicit JSON null, rather than the
     * empty-string default of optString(key).
     */
    public static String optString(JSONObject object, String key) {
        if (object == null || object.isNull(key)) {
            return null;
        }
        return object.optString(key, null);
    }

}
