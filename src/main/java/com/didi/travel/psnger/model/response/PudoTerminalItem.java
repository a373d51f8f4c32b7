/*
 * Represents one terminal area and its pick points. parse takes id and name from area_info and
 * turns the pick_points array into PudoPointItem entries through JsonMapper.parseList.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;
import com.didi.travel.psnger.utils.JsonMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PudoTerminalItem extends BaseObject {
    public String id = "";
    public String name = "";

    public List<PudoPointItem> pointItems = new ArrayList<>();

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);

        if (json == null) {
            return;
        }

        JSONObject areaInfo = json.optJSONObject("area_info");
        // id and name keep their empty defaults when area_info is missing.
        if (areaInfo != null) {
            id = areaInfo.optString("id");
            name = areaInfo.optString("name");
        }

        JSONArray pointsArray = json.optJSONArray("pick_points");
        // Without a pick_points array, pointItems stays the empty list it was built with.
        if (pointsArray != null) {
            PudoPointItem item = new PudoPointItem();
            JsonMapper<PudoPointItem> jsonMapper = new JsonMapper<>();
            pointItems = jsonMapper.parseList(pointsArray, item);
        }
    }
}
