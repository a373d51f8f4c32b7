/*
 * Reads coupon_value and tips as strings after BaseObject.parse runs on the same object; with no
 * null guard, the object must be non-null for the reads.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class WillingCouponInfo extends BaseObject {

    public String couponValue;
    public String tips;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        couponValue = jsonObject.optString("coupon_value");
        tips = jsonObject.optString("tips");
    }
}
