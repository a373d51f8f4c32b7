package com.didi.biz.net.model;

import org.json.JSONObject;

/**
 * A model that fills itself from the server's JSON.
 */
public abstract class BaseModel {

    public abstract void parse(JSONObject json);
}
