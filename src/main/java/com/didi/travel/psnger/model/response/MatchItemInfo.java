/*
 * Reads a head image URL, a degree value and its description text from a response JSON object; a
 * null object leaves all three fields unset.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class MatchItemInfo extends BaseObject {

    public int degree;
    public String degreeDes;
    public String headUrl;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        this.headUrl = json.optString("head_url");
        this.degreeDes = json.optString("degree_des");
        // A missing "degree" yields 0.
        this.degree = json.optInt("degree");
    }
}
