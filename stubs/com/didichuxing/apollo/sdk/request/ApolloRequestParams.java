// Stand-in for the remote config (Apollo) SDK's request parameters.
package com.didichuxing.apollo.sdk.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class ApolloRequestParams {
    private final Map<String, Object> params = new LinkedHashMap<>();

    public void put(String key, Object value) {
        params.put(key, value);
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
