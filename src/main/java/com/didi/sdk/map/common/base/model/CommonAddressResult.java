/*
 * Serializable value object that carries one address result. The chosen RpcPoi, its display name
 * and its recommend flag are set at construction. Optional data is filled in afterwards through
 * setters: the center and reGoResult points, fence and station details, language, tags and
 * recommended destinations. No method reads or combines fields except toString, so instances are
 * plain holders passed between callers.
 */
package com.didi.sdk.map.common.base.model;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.StationV2Info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * All fields are non-transient, so Java serialization writes each of them along with the instance.
 */
public class CommonAddressResult implements Serializable {

    private RpcPoi address;

    /**
     * There is no setter, so the value given to the constructor stays fixed for the life of the
     * instance.
     */
    private boolean isRecommendPoi;

    private String displayName;

    private RpcPoi centerPos;

    private RpcPoi reGoResult;

    private ArrayList<String> geofenceTags;

    private String language;

    /**
     * The setter stores the list reference as given and the getter returns that same reference, so
     * a change made through either side is seen by the other.
     */
    private ArrayList<RpcPoi> mRecommendDestinations;
    private int showStationInfo;

    private StationV2Info stationv2Info;

    private FenceInfo fenceInfo;

    private String operation;

    private List<FenceInfo> additionalFences;
    private String absorb;

    /**
     * 是否显示下车点为中心卡片在途中的接驾指示
     * 1 显示
     * 0 不显示
     */
    private int isShowPassengerGuide;

    /**
     * Only address, isRecommendPoi and displayName are set here; every other field stays null, 0
     * or false until its setter is called.
     */
    public CommonAddressResult(RpcPoi address, boolean isRecommendPoi, String displayName) {
        this.address = address;
        this.isRecommendPoi = isRecommendPoi;
        this.displayName = displayName;
    }

    public RpcPoi getAddress() {
        return address;
    }

    public void setAddress(RpcPoi address) {
        this.address = address;
    }

    public RpcPoi getReGoResult() {
        return reGoResult;
    }

    public void setReGoResult(RpcPoi reGoResult) {
        this.reGoResult = reGoResult;
    }

    /**
     * Works only as an alias: it returns exactly what isRecommendPoi returns.
     */
    @Deprecated
    public boolean isSubPoi() {
        return isRecommendPoi();
    }

    public boolean isRecommendPoi() {
        return isRecommendPoi;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public ArrayList<String> getGeofenceTags() {
        return geofenceTags;
    }

    public void setGeofenceTags(ArrayList<String> geofenceTags) {
        this.geofenceTags = geofenceTags;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRecommendDestinations(ArrayList<RpcPoi> recommendDestinations) {
        this.mRecommendDestinations = recommendDestinations;
    }

    public ArrayList<RpcPoi> getRecommendDestinations() {
        return this.mRecommendDestinations;
    }

    public int getShowStationInfo() {
        return showStationInfo;
    }

    public void setShowStationInfo(int showStationInfo) {
        this.showStationInfo = showStationInfo;
    }


    public FenceInfo getFenceInfo() {
        return fenceInfo;
    }

    public void setFenceInfo(FenceInfo fenceInfo) {
        this.fenceInfo = fenceInfo;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public List<FenceInfo> getAdditionalFences() {
        return additionalFences;
    }

    public void setAdditionalFences(List<FenceInfo> additionalFences) {
        this.additionalFences = additionalFences;
    }

    public String getAbsorb() {
        return absorb;
    }

    public void setAbsorb(String absorb) {
        this.absorb = absorb;
    }

    public RpcPoi getCenterPos() {
        return centerPos;
    }

    public void setCenterPos(RpcPoi centerPos) {
        this.centerPos = centerPos;
    }

    public int getIsShowPassengerGuide() {
        return isShowPassengerGuide;
    }

    /**
     * Stores any int as given; the 1 and 0 meanings come from the field comment.
     */
    public void setIsShowPassengerGuide(int isShowPassengerGuide) {
        this.isShowPassengerGuide = isShowPassengerGuide;
    }

    @Override
    public String toString() {
        // Only operation, absorb, address, displayName, centerPos and reGoResult are printed;
        // language, tags, fences, station data, recommended destinations and the int and boolean
        // flags are left out.
        return "CommonAddressResult{" +
                ", operation='" + operation + '\'' +
                ", absorb='" + absorb + '\'' +
                "address=" + address +
                ", displayName='" + displayName + '\'' +
                ", centerPos=" + centerPos +
                ", reGoResult=" + reGoResult +
                '}';
    }
}
