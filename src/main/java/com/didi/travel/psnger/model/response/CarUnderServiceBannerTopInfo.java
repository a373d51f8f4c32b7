/*
 * Reads a top banner's icon, text, font color, member level id, portal link and a two-stop color
 * gradient from one JSON object after base parsing.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarUnderServiceBannerTopInfo extends BaseObject {
    public String icon;
    public String content;
    public String font_color;
    public String member_level_id;
    public String startColor;
    public String endColor;
    public String portal_url;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        this.icon = jsonObject.optString("icon");
        this.content = jsonObject.optString("content");
        this.font_color = jsonObject.optString("font_color");
        this.member_level_id = jsonObject.optString("member_level_id");
        // The gradient is taken only when color_list has exactly two entries, e.g. [a, b] sets
        // startColor to a and endColor to b; a list of one or three entries leaves both colors
        // unset.
        JSONArray jsonArray = jsonObject.optJSONArray("color_list");
        if (jsonArray != null && jsonArray.length() == 2) {
            this.startColor = jsonArray.optString(0);
            this.endColor = jsonArray.optString(1);
        }
        this.portal_url = jsonObject.optString("portal_url");
    }
}
