package com.didi.biz.net.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A model read from the server's JSON: parse fills the fields from an object (the base reads
 * the error code and message every reply carries); parse(String) reads the text first.
 */
public class BaseJsonObject {

    public int errno;
    public String errmsg;

    public void parse(JSONObject json) {
        if (json != null) {
            errno = json.optInt("errno", json.optInt("errcode"));
            errmsg = json.optString("errmsg");
        }
    }

    public void parse(String text) {
        try {
            parse(new JSONObject(text));
        } catch (JSONException e) {
            errno = -1;
        }
    }
}
