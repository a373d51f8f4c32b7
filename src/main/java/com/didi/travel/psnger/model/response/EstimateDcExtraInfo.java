/*
 * Holds one route entry from an estimate item's dc_extra_info array, reading route_id as a long
 * and route_tag as text. Missing keys give 0 and empty text.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class EstimateDcExtraInfo extends BaseObject {
    public String routeTag;
    public long routeId;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        routeId = json.optLong("route_id");
        routeTag = json.optString("route_tag");
    }
}
