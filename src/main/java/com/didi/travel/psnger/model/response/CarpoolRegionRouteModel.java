/*
 * Reads a carpool route's origin city, destination city and opening time as strings from one JSON
 * object after base parsing.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CarpoolRegionRouteModel extends BaseObject {
    public String fromCityName; //from_city
    public String destCityName; //dest_city
    public String openTime; // open_time

    @Override
    public void parse(JSONObject jsonObject) {
        // parse is public and has no null check, so callers must pass a non-null object.
        super.parse(jsonObject);
        this.fromCityName = jsonObject.optString("from_city");
        this.destCityName = jsonObject.optString("dest_city");
        this.openTime = jsonObject.optString("open_time");
    }
}
