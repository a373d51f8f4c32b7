/*
 * Reads a titled list of time spans, each holding a titled list of time ranges with a label, value
 * and price. Each level's parse calls super.parse, returns on null, then hands its array to
 * JsonMapper.parseList with a fresh instance of the element type. Lists start empty and are
 * replaced only when the array key holds an array.
 */
package com.didi.travel.psnger.model.response;

import android.text.TextUtils;

import com.didi.travel.psnger.common.net.base.BaseObject;
import com.didi.travel.psnger.util.JsonMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeSpanModel extends BaseObject {

    public String hintTitle;

    public List<TimeSpanInfo> timeSpanList;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject == null) {
            return;
        }
        hintTitle = jsonObject.optString("title");

        // Set before the array check, so a non-null input leaves at least an empty list when
        // time_span is missing or not an array.
        timeSpanList = new ArrayList<>();

        if (jsonObject.has("time_span")) {
            JSONArray jsonArray = jsonObject.optJSONArray("time_span");
            if (jsonArray != null) {
                timeSpanList = new JsonMapper<TimeSpanInfo>().parseList(jsonArray, new TimeSpanInfo());
            }
        }

    }

    /**
     * One titled span whose range array is parsed the same way into timeRangeList.
     */
    public static class TimeSpanInfo extends BaseObject {

        public String title;

        public List<TimeRange> timeRangeList;

        @Override
        protected void parse(JSONObject jsonObject) {
            super.parse(jsonObject);
            if (jsonObject == null) {
                return;
            }
            title = jsonObject.optString("title");
            // Reset on every parse, so ranges from an earlier call are dropped even when range is
            // missing.
            timeRangeList = new ArrayList<>();
            if (jsonObject.has("range")) {
                JSONArray jsonArray = jsonObject.optJSONArray("range");
                if (jsonArray != null) {
                    timeRangeList = new JsonMapper<TimeRange>().parseList(jsonArray, new TimeRange());
                }
            }
        }
    }

    public static class TimeRange extends BaseObject {

        public String label;

        public String value;

        public double price;

        public String priceDesc;


        @Override
        protected void parse(JSONObject jsonObject) {
            super.parse(jsonObject);
            if (jsonObject == null) {
                return;
            }
            label = jsonObject.optString("label");
            value = jsonObject.optString("value");
            // optDouble gives NaN, not 0, when price is missing or not a number.
            price = jsonObject.optDouble("price");
            priceDesc = jsonObject.optString("price_desc");
        }

        /**
         * Two ranges with the same value string compare equal, and TextUtils.equals counts two
         * null values as equal; otherwise the result falls back to super.equals. For example,
         * ranges with value 10 but different labels are equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj != null && obj instanceof TimeRange) {
                if (TextUtils.equals(((TimeRange) obj).value, value)) {
                    return true;
                }
            }
            return super.equals(obj);
        }
    }
}
