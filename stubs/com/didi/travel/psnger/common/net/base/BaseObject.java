// Stand-in for the passenger travel SDK's response base: a server reply read from JSON into fields.
package com.didi.travel.psnger.common.net.base;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class BaseObject implements Serializable {

    public int errno;

    public String errmsg;

    public long timeoffset;

    /** Reads a reply from its JSON text; text that is not a JSON object leaves errno at -1. */
    public void parse(String json) {
        JSONObject object;
        try {
            object = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            errno = -1;
            errmsg = e.getMessage();
            return;
        }
        parse(object);
    }

    protected void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        errno = json.optInt("errno", errno);
        errmsg = json.optString("errmsg", errmsg);
        timeoffset = json.optLong("timeoffset", timeoffset);
    }
}
