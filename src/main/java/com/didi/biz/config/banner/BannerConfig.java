/*
 * Parses the stored banner JSON array into BannerInfo objects on every call, reading the text from
 * ConfigManager.
 */
package com.didi.biz.config.banner;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.config.model.BannerInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The home page's banners as the server config saved them; null until a config brought some.
 */
public class BannerConfig {

    public static ArrayList<BannerInfo> getBanners() {
        String json = ConfigManager.getInstance().getBannerJson();
        // Nothing stored, empty text or the literal text null all give null, not an empty list.
        if (json == null || json.isEmpty() || "null".equals(json)) {
            return null;
        }
        ArrayList<BannerInfo> banners = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Array elements that are not objects are skipped; e.g. an array of one object and
                // one number yields one banner.
                if (item != null) {
                    BannerInfo banner = new BannerInfo();
                    banner.parse(item);
                    banners.add(banner);
                }
            }
        } catch (JSONException e) {
            // Text that is not a valid JSON array drops whatever was parsed and returns null.
            return null;
        }
        return banners;
    }
}
