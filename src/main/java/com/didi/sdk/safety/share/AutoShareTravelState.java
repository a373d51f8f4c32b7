/*
 * Converts the auto-share settings to and from JSON with one shared Gson, using the snake_case
 * names in the annotations. The stored text and the synced data therefore share one format.
 */
package com.didi.sdk.safety.share;

import com.didi.sdk.safety.alarm.EmergencyContacter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 行程自动分享的设置：是否开启、分享时段和紧急联系人；本地存和与服务端同步都用它的 JSON。
 */
public class AutoShareTravelState implements Serializable {

    private static final Gson GSON = new Gson();

    @SerializedName("is_open")
    public boolean mOpen;

    @SerializedName("start_time")
    public String mShareTimeStart;

    @SerializedName("end_time")
    public String mShareTimeEnd;

    @SerializedName("contacts")
    public List<EmergencyContacter> mDefaultContacter = new ArrayList<>();

    public String toJsonString() {
        return GSON.toJson(this);
    }

    /** 空串或读不出的 JSON 给 null。 */
    public static AutoShareTravelState fromJsonString(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            AutoShareTravelState state = GSON.fromJson(json, AutoShareTravelState.class);
            // An explicit null for contacts sets the list to null; this restores an empty list so
            // callers can always iterate it.
            if (state != null && state.mDefaultContacter == null) {
                state.mDefaultContacter = new ArrayList<>();
            }
            return state;
        } catch (JsonParseException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
