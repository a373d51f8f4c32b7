/*
 * Parses an updated address: text, name, coordinates and a POI id, after base parsing.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CarUpdateAddress extends BaseObject {
    public String address;
    public String name;
    public double lat;
    public double lng;
    public String poiId;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        this.address = jsonObject.optString("address");
        this.name = jsonObject.optString("name");
        // optDouble yields NaN, not 0, when lat or lng is missing, so test with Double.isNaN.
        this.lat = jsonObject.optDouble("lat");
        this.lng = jsonObject.optDouble("lng");
        this.poiId = jsonObject.optString("poi_id");
    }
}
