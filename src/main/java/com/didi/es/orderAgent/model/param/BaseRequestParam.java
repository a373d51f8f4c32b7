/*
 * Collects HTTP request parameters in one RequestParams object. Callers add entries with addParam,
 * and subclasses supply more through buildParams.
 */
package com.didi.es.orderAgent.model.param;

import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.Map;

/**
 * http请求参数基类
 */
public abstract class BaseRequestParam {
    private RequestParams params = new RequestParams();

    public BaseRequestParam() {
        params = new RequestParams();
        params.init();
    }

    public void addParam(String key, Object val) {
        params.put(key, val);
    }

    /**
     * Final, so subclasses contribute only through buildParams. buildParams runs on every call and
     * is merged into the same object that addParam fills.
     */
    public final RequestParams getParams() {
        params.putAll(buildParams());
        return params;
    }

    // Stores the trimmed string form of the value, or "" when it is empty.
    protected void putParam(Map<String, Object> params, String key, Object val) {
        String s = String.valueOf(val);
        if (StringUtils2.isEmpty(s)) {
            params.put(key, "");
        } else {
            params.put(key, s.trim());
        }
    }

    protected abstract Map<String, Object> buildParams();
}
