/*
 * Carries the title, content, tip text and display count of a pop-up dialog, copied from flat JSON
 * keys after the base class parse.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class PopDialogModel extends BaseObject {
    public String popTitle;
    public String popContent;
    public String popTips;
    public int popTimes;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        popTitle = jsonObject.optString("pop_title");
        popContent = jsonObject.optString("pop_content");
        // The JSON key is pop_tip, singular, although the field is popTips.
        popTips = jsonObject.optString("pop_tip");
        popTimes = jsonObject.optInt("pop_times");
    }
}
