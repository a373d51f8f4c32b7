package com.didi.es.psngr.esbase.http.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a request, in the order they were put.
 */
public class RequestData {
    private final Map<String, Object> params = new LinkedHashMap<>();

    public void put(String key, Object value) {
        params.put(key, value);
    }

    public Object get(String key) {
        return params.get(key);
    }

    public boolean containsKey(String key) {
        return params.containsKey(key);
    }

    public void putAll(Map<String, ?> values) {
        if (values != null) {
            params.putAll(values);
        }
    }

    public Object remove(String key) {
        return params.remove(key);
    }

    /** The live parameter map: changes to it change the request. */
    public Map<String, Object> getParams() {
        return params;
    }
}
