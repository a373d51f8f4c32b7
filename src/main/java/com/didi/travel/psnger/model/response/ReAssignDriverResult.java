/*
 * Reads an order id, a new order id and an order type from a flat response object.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class ReAssignDriverResult extends BaseObject {

    public String oid;

    public String newOid;

    public String assignMsg;

    public int orderType;
    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        oid = json.optString("oid");
        newOid = json.optString("newOid");
        // The order type comes from the key type.
        orderType = json.optInt("type");
    }

}
