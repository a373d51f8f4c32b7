/*
 * Serializes a request body for GatewayService. Gson turns the object into JSON, each top-level
 * value is replaced by ParamUtil.encodeValue of its string form, and the result is returned as a
 * byte stream.
 */
package com.didi.kdlogin.net;

import com.didi.kdlogin.c.ParamUtil;
import com.didichuxing.foundation.io.AbstractSerializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamSerializer extends AbstractSerializer<Object> {

    @Override
    public InputStream serialize(Object o) {
        Gson gson = new GsonBuilder().create();
        String gsonString = gson.toJson(o);
        try {
            JSONObject jsonObject = new JSONObject(gsonString);
            // Nested objects and arrays are not walked; String.valueOf turns each one into text,
            // which is then encoded as a single value, and numbers likewise become encoded
            // strings.
            hashValues(jsonObject);
            String jsonString = jsonObject.toString();
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            return new ByteArrayInputStream(jsonString.getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns null when Gson's output cannot be parsed back as a JSONObject, for example when
        // the object serializes to a JSON array or a plain string.
        return null;
    }

    private void hashValues(JSONObject jsonObject) {
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // put on an existing key only swaps its value, so the key iterator stays valid. A
                // key that fails is logged, and the remaining keys are still processed.
                jsonObject.put(key, ParamUtil.encodeValue(String.valueOf(jsonObject.get(key))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
