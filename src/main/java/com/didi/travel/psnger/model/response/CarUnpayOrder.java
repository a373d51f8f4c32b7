/*
 * Parses an unpaid order's id, encoded id, city id and product id, plus an optional nested extra
 * object handed to CarUnpayOrderExtra.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CarUnpayOrder extends BaseObject {
    public String orderId;
    public String encodeId;
    public String cityId;
    public String productId;
    public CarUnpayOrderExtra extra;

    @Override
    protected void parse(JSONObject resp) {
        orderId = resp.optString("order_id");
        encodeId = resp.optString("encode_oid");
        cityId = resp.optString("city_id");
        productId = resp.optString("product_id");
        // extra stays null when the response has no extra object, so readers must check it before
        // use.
        if (resp.optJSONObject("extra") != null) {
            extra = new CarUnpayOrderExtra();
            extra.parse(resp.optJSONObject("extra"));
        }
    }
}
