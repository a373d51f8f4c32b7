/*
 * Describes one pick-up point read from two nested objects. base_info supplies name, address,
 * coordinates, tags, city and weight. extend_info supplies the ETA, icon URL and navigation text.
 * Each group is skipped as a whole when its object is absent, so its fields keep their defaults.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class PudoPointItem extends BaseObject {
    public String displayname = "";
    public String address = "";
    public double lat = 0d;
    public double lng = 0d;
    public String srctag = "";
    public String poiid = "";
    public String addressall = "";
    public String poi_tag = "";
    public int city_id = 0;
    public String city_name = "";
    public int weight = 0;
    public boolean is_recommend_absorb = false;
    public String coordinate_type = "";

    public double eta = 0d;
    public String pick_icon_url = "";
    public String navigation_text = "";

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);

        if (json == null) {
            return;
        }

        JSONObject baseInfo = json.optJSONObject("base_info");
        if (baseInfo != null) {
            displayname = baseInfo.optString("displayname");
            address = baseInfo.optString("address");
            // optDouble returns NaN for a missing or non-numeric key, so lat and lng become NaN
            // rather than 0 when base_info exists but lacks them.
            lat = baseInfo.optDouble("lat");
            lng = baseInfo.optDouble("lng");
            srctag = baseInfo.optString("srctag");
            poiid = baseInfo.optString("poiid");
            // The JSON key here is camel-case addressAll, unlike the snake-case keys around it.
            addressall = baseInfo.optString("addressAll");
            poi_tag = baseInfo.optString("poi_tag");

            city_id = baseInfo.optInt("city_id");
            city_name = baseInfo.optString("city_name");
            weight = baseInfo.optInt("weight");
            // The flag arrives as a number: any non-zero value, such as 1 or 2, gives true, and 0
            // or a missing key gives false.
            is_recommend_absorb = (baseInfo.optInt("is_recommend_absorb") != 0);
            coordinate_type = baseInfo.optString("coordinate_type");
        }

        JSONObject extendInfo = json.optJSONObject("extend_info");
        if (extendInfo != null) {
            // eta likewise becomes NaN when extend_info has no numeric eta.
            eta = extendInfo.optDouble("eta");
            pick_icon_url = extendInfo.optString("pick_icon_url");
            navigation_text = extendInfo.optString("navigation_text");
        }
    }
}
