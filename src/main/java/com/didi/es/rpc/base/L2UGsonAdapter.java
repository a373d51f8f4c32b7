/*
 * Builds a Gson instance that maps field names to lowercase with underscores and that can read and
 * write org.json JSONObject and JSONArray values. Both adapters work by text round-trips: org.json
 * values are printed and re-parsed with the shared JsonParser into Gson trees, and Gson trees are
 * printed and handed to the org.json constructors. Parse failures from org.json are rethrown as
 * Gson's JsonParseException.
 */
package com.didi.es.rpc.base;

import com.didi.hotpatch.Hack;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class L2UGsonAdapter {

    private final Gson gson;
    private final JsonParser jsonParser;

    public L2UGsonAdapter() {
        final GsonBuilder builder = new GsonBuilder();
        // Without these adapters Gson would treat the org.json types as plain classes and walk
        // their internal fields instead of their JSON content.
        builder.registerTypeAdapter(JSONObject.class, new JSONObjectAdapter());
        builder.registerTypeAdapter(JSONArray.class, new JSONArrayAdapter());
        // A field named errCode is read and written as "err_code", and userName as "user_name".
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        this.gson = builder.create();
        this.jsonParser = new JsonParser();
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public Gson getGson() {
        return this.gson;
    }

    /**
     * Registered only for JSONArray.class, so serialize's cast holds for what Gson passes in.
     */
    private final class JSONArrayAdapter implements JsonDeserializer, JsonSerializer {
        private JSONArrayAdapter() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return toJsonArray(json, typeOfT, context);
        }

        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            return toJsonElement((JSONArray) src, typeOfSrc, context);
        }

        public JSONArray toJsonArray(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                // Gson's toString gives the element's JSON text, which org.json parses into a new
                // array.
                return new JSONArray(json.toString());
            } catch (JSONException e) {
                // Wrapping keeps the cause while giving Gson callers the one exception type they
                // expect.
                throw new JsonParseException(e.getMessage(), e);
            }
        }

        public JsonElement toJsonElement(JSONArray array, Type typeOfT, JsonSerializationContext context) {
            // Uses the outer instance's parser, shared by both adapters.
            return L2UGsonAdapter.this.jsonParser.parse(array.toString());
        }
    }

    /**
     * Same text round-trip as the array adapter, registered only for JSONObject.class.
     */
    private final class JSONObjectAdapter implements JsonDeserializer, JsonSerializer {
        private JSONObjectAdapter() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return toJsonObject(json, typeOfT, context);
        }

        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            return toJsonElement((JSONObject) src, typeOfSrc, context);
        }

        public JSONObject toJsonObject(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                return new JSONObject(json.toString());
            } catch (JSONException e) {
                throw new JsonParseException(e.getMessage(), e);
            }
        }

        public JsonElement toJsonElement(JSONObject object, Type typeOfT, JsonSerializationContext context) {
            return L2UGsonAdapter.this.jsonParser.parse(object.toString());
        }
    }
}
