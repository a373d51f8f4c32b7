/*
 * Pulls an order id from the nested "data" object of a response, reading nothing at the top level.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CarPrepayOrder extends BaseObject {
    public String oid;

    @Override
    protected void parse(JSONObject response) {
        JSONObject jsonData = response.optJSONObject("data");
        if (jsonData != null) {
            oid = jsonData.optString("oid");
        }
    }
}
