/*
 * Reads a banner's title, message, button text and button link from one JSON object after base
 * parsing, with parse made public.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CarUnderServiceBannerFeedbackInfo extends BaseObject {
    public String title;
    public String msg;
    public String buttonText;
    public String buttonUrl;

    @Override
    public void parse(JSONObject jsonObject) {
        // Callers must pass a non-null object, since each field read dereferences it.
        super.parse(jsonObject);
        this.title = jsonObject.optString("title");
        this.msg = jsonObject.optString("msg");
        this.buttonText = jsonObject.optString("button_text");
        this.buttonUrl = jsonObject.optString("button_url");
    }
}
