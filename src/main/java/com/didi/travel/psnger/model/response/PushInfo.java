package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * The push parameters an estimate passes through, kept as the server sent them.
 */
public class PushInfo extends BaseObject {

    public JSONObject data;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        data = json;
    }
}
