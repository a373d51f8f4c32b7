package com.didi.travel.psnger.model.response;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The diversion data of a reply, kept as the server sent it; null without data.
 */
public class DiversionTag implements Serializable {

    public final String data;

    private DiversionTag(String data) {
        this.data = data;
    }

    public static DiversionTag fromJson(JSONObject json) {
        return json == null ? null : new DiversionTag(json.toString());
    }
}
