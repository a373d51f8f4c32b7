/*
 * Reads a donation entry's text, background image and link. The JSON keys differ from the field
 * names: text fills title, background fills imageUrl and url fills clickUrl. parse does not call
 * super.parse, and a null object leaves every field unchanged.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class DonateInfo extends BaseObject {
    public String title;
    public String imageUrl;
    public String clickUrl;

    @Override
    public void parse(JSONObject json) {
        if (json != null) {
            try {
                title = json.optString("text");
                imageUrl = json.optString("background");
                clickUrl = json.optString("url");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
