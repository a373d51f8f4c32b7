/*
 * Holds an evaluation read from JSON: parse fills score, text, tag and a card flag after the base
 * class parses.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CarEvaluateModel extends BaseObject {

    public int evaluateScore;
    public String evaluateContent;
    public String evaluateTag;
    public int evaluateMark;
    public int bShowCards;

    @Override
    public void parse(JSONObject jso) {
        super.parse(jso);

        // Absent keys fall back to 0 or an empty string instead of failing.
        evaluateScore = jso.optInt("level", 0);
        evaluateContent = jso.optString("content", "");
        evaluateTag = jso.optString("cmp_type_txt", "");
        bShowCards = jso.optInt("bShowCards", 0);
    }
}
