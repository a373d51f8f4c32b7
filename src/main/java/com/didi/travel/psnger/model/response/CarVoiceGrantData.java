/*
 * Reads voice grant texts from the nested data object: is_grant_text fills the agree text and
 * toast_text fills the toast text.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CarVoiceGrantData extends BaseObject {
    public String voice_grant_agree_text;
    public String voice_grant_toast_text;

    @Override
    protected void parse(JSONObject response) {
        super.parse(response);
        JSONObject jsonData = response.optJSONObject("data");
        // Without a data object both texts keep their prior values.
        if (jsonData != null) {
            voice_grant_agree_text = jsonData.optString("is_grant_text");
            voice_grant_toast_text = jsonData.optString("toast_text");

        }
    }

}
