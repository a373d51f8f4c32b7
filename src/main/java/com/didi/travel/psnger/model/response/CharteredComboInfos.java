/*
 * Turns a response whose "data" object maps keys to arrays of combo entries into a map from each
 * key to a list of CharteredComboInfo, and looks lists up by product id. parse fills the map
 * through the BaseObject parse hook. The map starts empty and entries are only added, never
 * removed, so a key whose array is empty never appears.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CharteredComboInfos extends BaseObject {

    private Map<String, List<CharteredComboInfo>> comboInfos = new HashMap<>();

    public CharteredComboInfos() {
        super();
    }

    /**
     * Copies the given map's entries into this object's own map, so later changes to the caller's
     * map are not seen here. A null argument leaves the map empty.
     */
    public CharteredComboInfos(Map<String, List<CharteredComboInfo>> comboInfos) {

        if (comboInfos == null) {
            return;
        }
        this.comboInfos.clear();
        this.comboInfos.putAll(comboInfos);
    }

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        JSONObject data = jsonObject.optJSONObject("data");
        // A missing or empty "data" object leaves the map as it was.
        if (data == null || data.length() <= 0) {
            return;
        }

        Iterator<String> it = data.keys();
        // One try block covers every key, so a value that is not an array, or an element that is
        // not an object, throws and ends the loop. Lists stored before that point stay in the map.
        try {
            while (it.hasNext()) {
                String key = it.next();
                JSONArray array = data.getJSONArray(key);
                if (array != null && array.length() > 0) {
                    List<CharteredComboInfo> comboInfoList = new ArrayList<>(array.length());
                    for (int i = 0; i < array.length(); i++) {
                        CharteredComboInfo comboInfo = new CharteredComboInfo();
                        comboInfo.parse(array.getJSONObject(i));
                        comboInfoList.add(comboInfo);
                    }
                    comboInfos.put(key, comboInfoList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a key that was absent from "data" or whose array was empty.
     */
    public List<CharteredComboInfo> getComboInfos(String productId) {
        return comboInfos.get(productId);
    }
}
