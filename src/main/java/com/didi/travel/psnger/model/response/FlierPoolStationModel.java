/*
 * Parses one carpool station from a JSON object through the org.json opt getters, so an absent key
 * leaves an empty string, NaN for a coordinate or 0 for selected.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * A carpool boarding station; selected is 1 for the station the server picked.
 */
public class FlierPoolStationModel extends BaseObject {

    public String name;

    public double lat;

    public double lng;

    public int selected;

    public String address;

    public String poiId;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        name = json.optString("name");
        lat = json.optDouble("lat");
        lng = json.optDouble("lng");
        // A missing key reads as 0, the same as a station not marked selected.
        selected = json.optInt("selected");
        address = json.optString("address");
        poiId = json.optString("poi_id");
    }
}
