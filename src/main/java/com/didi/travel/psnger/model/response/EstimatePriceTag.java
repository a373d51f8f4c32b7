/*
 * Holds a price tag's description and id, read from the camel-case keys priceTagDesc and
 * priceTagId. Missing keys give empty text and 0.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class EstimatePriceTag extends BaseObject {
    public String priceTagDesc;
    public int priceTagId;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        priceTagDesc = json.optString("priceTagDesc");
        priceTagId = json.optInt("priceTagId");
    }
}
