/*
 * Reads push_info from the nested data object into pushInfo. When data is absent or not an object,
 * pushInfo keeps its old value, and BaseObject.parse is not called.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class SuspendCarpoolResponse extends BaseObject {

    public String pushInfo;// 线路推送的文案

    @Override
    protected void parse(JSONObject jsonObject) {
        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null) {
            pushInfo = data.optString("push_info");
        }
    }

}
