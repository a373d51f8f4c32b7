/*
 * JSON model for the queue heat map. The top-level object holds refresh and show flags and a list
 * of heat cells. Each cell holds its polygon vertices, a center point, a fill color with
 * transparency and an optional text bubble. Every class overrides BaseObject.parse and reads its
 * own keys with the lenient opt getters, so a missing key leaves a default value instead of
 * throwing.
 */
package com.didi.map.flow.scene.waitRsp.view.heatCell;

import com.didi.travel.psnger.common.net.base.BaseObject;
import com.didi.travel.psnger.util.JsonMapper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapQueueHeatInfo extends BaseObject {
    public boolean refresh;
    public boolean isShow;

    public List<HeatCell> queueHeatList;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // optBoolean yields false for an absent or non-boolean key.
        refresh = jsonObject.optBoolean("refresh");
        isShow = jsonObject.optBoolean("is_show");
        JSONArray queueInfoArr = jsonObject.optJSONArray("queue_info_list");
        // When queue_info_list is absent, queueHeatList stays null, and
        // HeatCellBitmapHelper.createHeatCellResult would throw on it, so callers must check it
        // first.
        if (queueInfoArr != null) {
            queueHeatList = new JsonMapper<HeatCell>().parseList(queueInfoArr, new HeatCell());
        }
    }

    public static class HeatCell extends BaseObject {
        public List<HeatLatLng> vertex;
        public HeatLatLng centerPoint;
        public String color;
        public double transparency;
        public Bubble bubble;

        @Override
        protected void parse(JSONObject json) {
            super.parse(json);
            JSONArray vertexJsonArray = json.optJSONArray("vertex");
            // A missing vertex array leaves vertex null, and the bitmap helper then skips that
            // cell.
            if (vertexJsonArray != null) {
                vertex = new JsonMapper<HeatLatLng>().parseList(vertexJsonArray, new HeatLatLng());
            }

            JSONObject centerPointJson = json.optJSONObject("center_point");
            if (centerPointJson != null) {
                centerPoint = new HeatLatLng();
                centerPoint.parse(centerPointJson);
            }

            // optString returns an empty string when the key is absent; applyAlphaToHex passes
            // that through, and Color.parseColor then throws.
            color = json.optString("color");
            // optDouble gives NaN when the key is absent, and Math.round(NaN * 255) is 0, so such
            // a cell is drawn with alpha "00", fully transparent.
            transparency = json.optDouble("transparency");

            JSONObject bubbleJson = json.optJSONObject("bubble");
            if (bubbleJson != null) {
                bubble = new Bubble();
                bubble.parse(bubbleJson);
            }
        }
    }

    public static class HeatLatLng extends BaseObject {
        public double lat;
        public double lng;

        @Override
        protected void parse(JSONObject json) {
            super.parse(json);
            // A missing lat or lng becomes NaN.
            lat = json.optDouble("lat");
            lng = json.optDouble("lng");
        }
    }

    public static class Bubble extends BaseObject {
        public String text;
        public String fontColor;
        public String backgroundColor;
        public double transparency;

        @Override
        protected void parse(JSONObject json) {
            super.parse(json);
            text = json.optString("text");
            fontColor = json.optString("font_color");
            backgroundColor = json.optString("background_color");
            transparency = json.optDouble("transparency");
        }
    }
}
