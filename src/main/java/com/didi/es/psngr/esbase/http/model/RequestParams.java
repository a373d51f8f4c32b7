package com.didi.es.psngr.esbase.http.model;

import com.didi.es.fw.EndpointConfig;
import com.didi.es.psngr.esbase.http.HttpConfig;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the app's servers: where it goes, GET or POST, and its parameters.
 * <p>
 * Where: a full URL (setUrl, or a base and a path; a URL without a host is a path of the app's
 * root host), or an operation or path of the app's own
 * servers (setOperation and its other names). An operation name ("eOrderStatus") is joined to the
 * configured API URL, a path starting with "/" to the base URL; a full URL given as an operation
 * is kept. Every URL getter gives the complete URL, pointed at the override server when one is set
 * (see {@link HttpConfig#resolveUrl}).
 * <p>
 * Common parameters (version, channel, app id, token, timestamp, company) are added by
 * addCommonParams and its other names (build, prepare, init ...), once the request's own
 * parameters are in.
 */
public class RequestParams extends RequestData {
    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;

    /** Parameters every request carries; filled once by the app's HttpConfig provider. */
    public static final Map<String, Object> commonParams = new LinkedHashMap<>();

    private String url;
    private String operation;
    private int method = METHOD_GET;

    // Where the request goes.

    public void setUrl(String url) {
        this.url = url;
    }

    /** The base URL joined with the path, which may or may not start with "/". */
    public void setUrl(String baseUrl, String path) {
        this.url = join(baseUrl, path);
    }

    public void setHostAndPath(String host, String path) {
        setUrl(host, path);
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setApiName(String name) {
        setOperation(name);
    }

    public void setApi(String name) {
        setOperation(name);
    }

    public void setApiPath(String path) {
        setOperation(path);
    }

    public void setApiMethod(String name) {
        setOperation(name);
    }

    public void setServiceName(String name) {
        setOperation(name);
    }

    public void setAction(String action) {
        setOperation(action);
    }

    public void setPath(String path) {
        setOperation(path);
    }

    public void setMethod(String name) {
        setOperation(name);
    }

    public void setType(String name) {
        setOperation(name);
    }

    /** The complete URL of the request. */
    public String getUrl() {
        String target;
        if (url != null) {
            target = url.contains("://") ? url : join(EndpointConfig.appRootUrl, url);
        } else if (operation == null) {
            target = null;
        } else if (operation.contains("://")) {
            target = operation;
        } else {
            HttpConfig.ParamsProvider provider = HttpConfig.getParamsProvider();
            String base = provider == null ? "" : operation.startsWith("/") ? provider.getBaseUrl() : provider.getApiUrl();
            target = join(base, operation);
        }
        return HttpConfig.resolveUrl(target);
    }

    public String getPath() {
        return getUrl();
    }

    public String getFullUrl() {
        return getUrl();
    }

    public String getBaseUrl() {
        return getUrl();
    }

    public String getServiceUrl() {
        return getUrl();
    }

    public String url() {
        return getUrl();
    }

    // GET or POST.

    /** 1 for GET, 2 for POST. */
    public void setMethod(int method) {
        this.method = method;
    }

    public int getMethod() {
        return method;
    }

    public void setType(int method) {
        setMethod(method);
    }

    public void setRequestType(int method) {
        setMethod(method);
    }

    /** How a service is made for this request: its URL under "url", GET or POST under "method". */
    public Map<String, Object> getServiceParams() {
        Map<String, Object> service = new HashMap<>();
        service.put("url", getUrl());
        service.put("method", method);
        return service;
    }

    // Parameters.

    public void addParam(String key, Object value) {
        put(key, value);
    }

    public void removeParam(String key) {
        remove(key);
    }

    /** The pay mode of a payment request, sent as "pay_mode". */
    public void setPayMode(int payMode) {
        put("pay_mode", payMode);
    }

    /** The pay type of a payment request, sent as "pay_type". */
    public void setPayType(int payType) {
        put("pay_type", payType);
    }

    /** The kind of change an operate request makes, sent as "operation". */
    public void setOperation(int operation) {
        put("operation", operation);
    }

    public Map<String, Object> getParamMap() {
        return getParams();
    }

    public Map<String, Object> params() {
        return getParams();
    }

    /**
     * Adds the common parameters: those of commonParams (filled by the provider on first use),
     * the channel, then the token (unless one is set) and the timestamp, and the company id when
     * there is one.
     */
    public void addCommonParams() {
        HttpConfig.ParamsProvider provider = HttpConfig.getParamsProvider();
        if (provider == null) {
            putAll(commonParams);
            return;
        }
        provider.addDefaultParams();
        putAll(commonParams);
        provider.addChannel(this);
        provider.addTokenAndTimestamp(this);
        String companyId = provider.getCompanyId();
        if (companyId != null && !companyId.isEmpty() && !containsKey("company_id")) {
            put("company_id", companyId);
        }
    }

    /** The common parameters without token and timestamp. */
    public void addBaseParams() {
        HttpConfig.ParamsProvider provider = HttpConfig.getParamsProvider();
        if (provider != null) {
            provider.addDefaultParams();
        }
        putAll(commonParams);
        if (provider != null) {
            provider.addChannel(this);
        }
    }

    public void addExtraParams() {
        addBaseParams();
    }

    /** The token and the timestamp. */
    public void addHeaderParams() {
        HttpConfig.ParamsProvider provider = HttpConfig.getParamsProvider();
        if (provider != null) {
            provider.addTokenAndTimestamp(this);
        }
    }

    public void fillCommonParams() {
        addCommonParams();
    }

    public void build() {
        addCommonParams();
    }

    public void prepare() {
        addCommonParams();
    }

    public void init() {
        addCommonParams();
    }

    /** The parameters as "key=value&..." with keys and values URL-encoded as UTF-8. */
    public String toQueryString() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : getParams().entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(encode(entry.getKey())).append('=')
                    .append(encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue())));
        }
        return builder.toString();
    }

    /** The parameters as a JSON object. */
    public String toJsonString() {
        return new JSONObject(getParams()).toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String join(String base, String path) {
        if (base == null || base.isEmpty()) {
            return path;
        }
        if (path == null || path.isEmpty()) {
            return base;
        }
        boolean baseSlash = base.endsWith("/");
        boolean pathSlash = path.startsWith("/");
        if (baseSlash && pathSlash) {
            return base + path.substring(1);
        }
        return baseSlash || pathSlash ? base + path : base + "/" + path;
    }
}
