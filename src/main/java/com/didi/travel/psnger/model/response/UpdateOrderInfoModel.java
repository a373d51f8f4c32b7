/*
 * Copies remote_dispatch_wait_message into comeWithChargeTip after BaseObject.parse runs. A null
 * object returns before the read, and a missing key gives an empty string.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class UpdateOrderInfoModel extends BaseObject {

    // 等待远程接驾
    public String comeWithChargeTip;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject == null) {
            return;
        }
        comeWithChargeTip = jsonObject.optString("remote_dispatch_wait_message");
    }
}
