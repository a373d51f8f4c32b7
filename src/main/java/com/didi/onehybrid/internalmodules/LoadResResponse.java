package com.didi.onehybrid.internalmodules;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What loadRes answers the page: code, version, the data and how it is given (text or base64).
 */
public class LoadResResponse {

    private int code;
    private String version;
    private String mimeType;
    private String data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setData(String data) {
        this.data = data;
    }

    public JSONObject toJSON() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", code);
            obj.put("version", version);
            obj.put("mimeType", mimeType);
            obj.put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return obj;
    }
}
