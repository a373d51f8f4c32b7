/*
 * Holds one snapshot of departure-point state: the resolved address, the list of recommended
 * pickup POIs, the current geofence, the departure coordinates, an operation string, a suggested
 * POI and reverse-station data. Each field is read and written only through its plain getter and
 * setter, with no validation, copying or synchronization, so whatever a caller stores is exactly
 * what the next reader gets.
 */
package com.didi.sdk.map.mappoiselect;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;

import java.util.ArrayList;
import java.util.List;

public class DepartureLocationShareData {
    private DepartureAddress mDepartureAddress;
    /**
     * Starts as an empty list rather than null, but the setter can replace it with null or any
     * list; the getter hands out this same instance, so callers that add to it change the stored
     * state.
     */
    private List<RpcPoi> mCurrentRecommendPoi = new ArrayList<>();
    //当前的地理围栏
    private FenceInfo mCurrentFenceInfo = null;

    private LatLng departureLatLng;
    private String mOperation;
    private RpcPoi mSugRecPoi;

    private ReverseStationsInfo mReverseStationsInfo;



    public DepartureAddress getDepartureAddress() {
        return mDepartureAddress;
    }

    public void setDepartureAddress(DepartureAddress mDepartureAddress) {
        this.mDepartureAddress = mDepartureAddress;
    }

    public List<RpcPoi> getCurrentRecommendPoi() {
        return mCurrentRecommendPoi;
    }

    public void setCurrentRecommendPoi(List<RpcPoi> mCurrentRecommendPoi) {
        this.mCurrentRecommendPoi = mCurrentRecommendPoi;
    }

    public FenceInfo getCurrentFenceInfo() {
        return mCurrentFenceInfo;
    }

    public void setCurrentFenceInfo(FenceInfo mCurrentFenceInfo) {
        this.mCurrentFenceInfo = mCurrentFenceInfo;
    }

    public LatLng getDepartureLatLng() {
        return departureLatLng;
    }

    public void setDepartureLatLng(LatLng departureLatLng) {
        this.departureLatLng = departureLatLng;
    }

    public String getOperation() {
        return mOperation;
    }

    public void setOperation(String operation) {
        this.mOperation = operation;
    }

    public RpcPoi getSugRecPoi() {
        return mSugRecPoi;
    }

    public void setSugRecPoi(RpcPoi sugRecPoi) {
        this.mSugRecPoi = sugRecPoi;
    }

    public ReverseStationsInfo getReverseStationsInfo() {
        return mReverseStationsInfo;
    }

    public void setReverseStationsInfo(ReverseStationsInfo reverseStationsInfo) {
        this.mReverseStationsInfo = reverseStationsInfo;
    }

}
