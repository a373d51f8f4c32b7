/*
 * Wraps the pool station part of a response: parse pulls the nested station_info object and hands
 * it to a new FlierPoolStationModel to parse.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class PoolStationTopModel extends BaseObject {
    public FlierPoolStationModel stationModel;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject == null) {
            return;
        }

        // stationModel stays null unless station_info is present and holds a JSON object.
        if (!jsonObject.has("station_info")) {
            return;
        }

        JSONObject stationJsonO = jsonObject.optJSONObject("station_info");

        if (stationJsonO == null) {
            return;
        }

        stationModel = new FlierPoolStationModel();
        stationModel.parse(stationJsonO);
    }
}
