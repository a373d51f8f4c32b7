/*
 * Parses a banner card from JSON. The title comes from "load_title", the subtitle from "tip", and
 * the image URLs from "icon_url_list".
 */
package com.didi.es.comp.compWaitForAnyCarBanner.model;

import com.didi.es.psngr.esbase.http.model.PBaseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 焦点卡片
 */
public class BannerAnyCarCardModel extends PBaseObject {

    public String titleText;
    public String subTitle;
    public List<String> imageUrls;


    @Override
    public void parse(JSONObject jSON) {
        super.parse(jSON);
        this.titleText = jSON.optString("load_title");
        this.subTitle = jSON.optString("tip");
        // optString returns an empty string for a missing key, so after parse the title and
        // subtitle are never null. imageUrls stays null unless "icon_url_list" holds a JSON array,
        // and optString(i) turns each element into a string.
        if (jSON.has("icon_url_list")) {
            JSONArray jsonArray = jSON.optJSONArray("icon_url_list");
            if (jsonArray != null) {
                imageUrls = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    imageUrls.add(jsonArray.optString(i));
                }
            }
        }
    }
}
