/*
 * Response of the destination reverse lookup, filled from the snake_case keys named in
 * SerializedName. It holds the reverse-geocoded places, the recommended end points, the hit
 * drop-off fence, the park info, fence tags and country and city data as independent fields. The
 * getters only read result and recEndPoints and never change them.
 */
package com.sdk.poibase.model.endInfor;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;

import java.util.ArrayList;

/**
 * 终点反查应答：反查地点、推荐下车点、下车围栏和禁停区。
 */
public class DestinationPointInfo extends HttpResultBase {

    private static final long serialVersionUID = 1L;

    /**
     * 反查得到的地点，第一个是下车点
     */
    @SerializedName("rgeo_result")
    public ArrayList<RpcPoi> result;

    @SerializedName("rec_end_points")
    public ArrayList<RpcPoi> recEndPoints;

    @SerializedName("hit_end_fence_info")
    public FenceInfo dropOffFenceInfoArray;

    @SerializedName("park_info")
    public DestationParkInfor parkInfor;

    @SerializedName("geofence_tags")
    public ArrayList<String> geofenceTags;

    @SerializedName("search_id")
    public String searchId;

    @SerializedName("country_id")
    public int countryId;

    @SerializedName("country_code")
    public String countryCode;

    /**
     * Starts at -1 rather than the int default 0 when the object is built through its constructor.
     */
    @SerializedName("city_id")
    public int cityId = -1;

    public String city;

    @SerializedName("lang")
    public String language;

    public ArrayList<RpcPoi> getRecEndPoints() {
        return recEndPoints;
    }

    /**
     * 反查结果的第一个地点，没有时为 null
     */
    public RpcPoi getRegoPoint() {
        // An empty list is treated like a missing one, so callers only need a null check.
        return result == null || result.isEmpty() ? null : result.get(0);
    }

    /**
     * 下车点：反查结果的第一个地点
     */
    public RpcPoi getRecDropOffAddress() {
        return getRegoPoint();
    }
}
