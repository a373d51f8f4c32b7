/*
 * A HashMap of request parameters whose bean fields are kept apart from its entries: setters
 * change only the fields, and putAll() copies nine of them into the map under their field names.
 * Call putAll() after the last setter, and again after any later change, or the map keeps old
 * values.
 */
package com.didi.kdlogin.net.pojo;

import java.util.HashMap;

/**
 * The api parameters of the gateway login; putAll() copies the fields into the map that is sent.
 */
public class GetKDTokenParam extends HashMap<String, String> {

    private String api;

    private String apiVersion;

    private String appKey;

    private String appVersion;

    private String mobileType;

    private String osType;

    private String osVersion;

    private String timestamp;

    private String ttid;

    /**
     * sign has no key in putAll(), so ParamUtil.sign run over this map after putAll() covers the
     * nine other fields but not sign itself.
     */
    private String sign;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getMobileType() {
        return mobileType;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTtid() {
        return ttid;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Overwrites the same nine keys on each call. A null field is stored as a null value, which
     * ParamUtil.sign turns into an empty string; for example, an unset ttid gives the pair ttid=
     * in the signed text.
     */
    public void putAll() {
        put("api", api);
        put("apiVersion", apiVersion);
        put("appKey", appKey);
        put("appVersion", appVersion);
        put("mobileType", mobileType);
        put("osType", osType);
        put("osVersion", osVersion);
        put("timestamp", timestamp);
        put("ttid", ttid);
    }
}
