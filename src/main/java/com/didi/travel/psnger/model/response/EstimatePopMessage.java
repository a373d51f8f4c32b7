/*
 * Holds one pop message from the estimate response's pop_message array: type, title, content and
 * description. Missing keys read as 0 or empty text.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class EstimatePopMessage extends BaseObject {

    public int popType;
    public String title;
    public String content;
    public String desc;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        popType = json.optInt("pop_type");
        title = json.optString("title");
        content = json.optString("content");
        desc = json.optString("desc");
    }
}
