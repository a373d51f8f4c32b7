/*
 * Parses a titled set of time options. "title" becomes a string, and each element of the "range"
 * array becomes a TimeSlice with a label and a value, built through JsonMapper.parseArray.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;
import com.didi.travel.psnger.util.JsonMapper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 区域时间
 */
public class RegionalTimeData extends BaseObject {

    public String title;

    public List<TimeSlice> timeSliceList;


    @Override
    protected void parse(JSONObject json) {
        super.parse(json);

        if (json == null) {
            return;
        }

        title = json.optString("title");
        // Without a "range" key, timeSliceList stays null; title is still set, to an empty string
        // if absent.
        if (json.has("range")) {
            JSONArray dataList = json.optJSONArray("range");
            JsonMapper<TimeSlice> jsonMapper = new JsonMapper<>();
            timeSliceList = jsonMapper.parseArray(dataList, new TimeSlice());
        }

    }


    /**
     * Both fields stay strings; value is not converted to a time.
     */
    public static class TimeSlice extends BaseObject {
        public String label;
        public String value;


        @Override
        protected void parse(JSONObject json) {
            super.parse(json);
            if (json == null) {
                return;
            }

            label = json.optString("label");
            value = json.optString("value");


        }

    }
}
