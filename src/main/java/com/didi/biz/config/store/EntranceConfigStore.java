/*
 * Parses the stored entrance JSON array into BizEntranceInfo objects on every call, reading the
 * text from ConfigManager. It always returns a list, which may be empty.
 */
package com.didi.biz.config.store;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.config.model.BizEntranceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The order entries that the server config adds to the home page, as the config saved them.
 */
public class EntranceConfigStore {

    public static ArrayList<BizEntranceInfo> getEntrances() {
        ArrayList<BizEntranceInfo> entrances = new ArrayList<>();
        String json = ConfigManager.getInstance().getBizEntranceJson();
        // Unlike the banners, missing config gives an empty list, not null.
        if (json == null || json.isEmpty() || "null".equals(json)) {
            return entrances;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Elements that are not objects are skipped.
                if (item != null) {
                    BizEntranceInfo info = new BizEntranceInfo();
                    info.parse(item);
                    entrances.add(info);
                }
            }
        } catch (JSONException ignored) {
        }
        return entrances;
    }
}
