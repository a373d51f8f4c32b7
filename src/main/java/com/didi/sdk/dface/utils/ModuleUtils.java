/*
 * Turns a JSON object string into a TreeMap of its top-level entries, so iteration follows the
 * natural order of the keys.
 */
package com.didi.sdk.dface.utils;

import com.didi.hotpatch.Hack;

import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleUtils {

    public ModuleUtils() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Null input returns null, while text that is not a JSON object returns an empty map.
     */
    public static TreeMap convertObj2Map(String extendInfo) {
        TreeMap result = null;
        if (extendInfo == null){
            return null;
        }
        result = new TreeMap();
        try {
            // A parse error is thrown only here, before any entry is added, so the map is either
            // complete or empty; for example {"b":1,"a":"x"} gives {a=x, b=1}.
            JSONObject jsonObject = new JSONObject(extendInfo);
            Iterator keys = jsonObject.keys();
            String key = "";
            while(keys.hasNext()){
                key = String.valueOf(keys.next());
                // opt keeps values as parsed: nested objects stay JSONObject, arrays stay
                // JSONArray, and JSON null becomes JSONObject.NULL.
                result.put(key, jsonObject.opt(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

}
