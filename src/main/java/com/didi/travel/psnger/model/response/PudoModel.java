/*
 * Parses a pick-up and drop-off lookup response. Country and city fields come from the top level
 * and the zone name from base_area_info. The result array goes through JsonMapper.parseList to
 * become the list of PudoTerminalItem entries.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;
import com.didi.travel.psnger.utils.JsonMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PudoModel extends BaseObject {
    public int country_id = 0;
    public String country_code = "";
    public int city_id = 0;
    public String city_name = "";
    public String zone_name = "";

    public List<PudoTerminalItem> terminalItems = new ArrayList<>();

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);

        if (json == null) {
            return;
        }

        country_id = json.optInt("country_id");
        country_code = json.optString("country_code");
        city_id = json.optInt("city_id");
        city_name = json.optString("city_name");

        // zone_name keeps its empty default when base_area_info is missing or is not an object.
        JSONObject baseAreaInfo = json.optJSONObject("base_area_info");
        if (baseAreaInfo != null) {
            zone_name = baseAreaInfo.optString("name");
        }

        JSONArray terminalArray = json.optJSONArray("result");
        // Only a present result array replaces terminalItems; otherwise the list stays empty as
        // initialised. An empty PudoTerminalItem is handed to parseList with the array.
        if (terminalArray != null) {
            PudoTerminalItem item = new PudoTerminalItem();
            JsonMapper<PudoTerminalItem> jsonMapper = new JsonMapper<>();
            terminalItems = jsonMapper.parseList(terminalArray, item);
        }
    }
}
