package com.didi.es.psngr.esbase.util;

import com.didi.es.psngr.esbase.http.model.PBaseObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a JSON array of objects into models of the prototype's class: the prototype itself takes
 * the first object, a new instance of its class each later one. Entries that are not objects are
 * skipped.
 */
public class JsonListParser<T extends PBaseObject> {

    @SuppressWarnings("unchecked")
    public List<T> parseList(JSONArray array, T prototype) {
        List<T> list = new ArrayList<>();
        if (array == null || prototype == null) {
            return list;
        }
        T next = prototype;
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }
            if (next == null) {
                try {
                    next = (T) prototype.getClass().getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(prototype.getClass().getName(), e);
                }
            }
            next.parse(json);
            list.add(next);
            next = null;
        }
        return list;
    }
}
