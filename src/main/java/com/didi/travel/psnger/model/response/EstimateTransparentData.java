/*
 * Carries passthrough values from the estimate response. parse reads appTime and guideState, and
 * toJson writes the same two keys back, so its output can be fed to parse again. Missing keys read
 * as 0.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONException;
import org.json.JSONObject;

public class EstimateTransparentData extends BaseObject {
    public long appTime;

    // 新手引导参数
    public int guideState;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject == null) {
            return;
        }
        appTime = jsonObject.optLong("appTime");
        guideState = jsonObject.optInt("guideState");

    }

    /**
     * Returns the current field values as JSON text, for example {"appTime":0,"guideState":1} when
     * appTime is 0 and guideState is 1.
     */
    public String toJson() {
        JSONObject jsonObject = getJSONObject();
        if (jsonObject == null) {
            return "";
        }
        return jsonObject.toString();
    }

    protected JSONObject getJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appTime", appTime);
            jsonObject.put("guideState", guideState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
