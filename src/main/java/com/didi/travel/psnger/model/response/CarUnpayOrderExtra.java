/*
 * Holds the role string read from the extra object nested in an unpaid-order response.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CarUnpayOrderExtra extends BaseObject {
    public String role;

    @Override
    protected void parse(JSONObject resp) {
        role = resp.optString("role");
    }
}
