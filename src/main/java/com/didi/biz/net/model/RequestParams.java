package com.didi.biz.net.model;

import java.util.Map;

/**
 * The request parameters under the name the company-car screens use; see
 * {@link com.didi.es.psngr.esbase.http.model.RequestParams}. {@link #defaults} (also named
 * commonParams) holds the parameters every request carries; initCommon and its other names fill
 * it once.
 */
public class RequestParams extends com.didi.es.psngr.esbase.http.model.RequestParams {

    public static final Map<String, Object> defaults = commonParams;

    public void initCommon() {
        addCommonParams();
    }

    public void initCommonParams() {
        addCommonParams();
    }

    public void initDefaults() {
        addCommonParams();
    }

    public void setParams(Map<String, Object> params) {
        putAll(params);
    }

    public void putParams(Map<String, Object> params) {
        putAll(params);
    }

    public Map<String, Object> toMap() {
        return getParams();
    }

    public String toParamString() {
        return toQueryString();
    }

    public void clear() {
        getParams().clear();
    }
}
