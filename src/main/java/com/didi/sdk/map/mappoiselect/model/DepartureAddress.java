/*
 * Value object for a chosen departure. Address, recommend flag and display name are fixed at
 * construction. Everything taken from the reverse-lookup result (fences, stations, geofence tags,
 * recommended destinations, guidance and card info) is filled in afterwards through setters. It
 * implements Serializable, so Java serialization only succeeds when every non-null field value is
 * itself serializable; otherwise writeObject throws NotSerializableException. Getters return the
 * stored references, so changing a returned list changes this object.
 */
package com.didi.sdk.map.mappoiselect.model;

import com.didi.sdk.map.mappoiselect.DepartureControllerType;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.PickUpShiftBoxInfo;
import com.sdk.poibase.model.poi.SpecialPoiGuidance;
import com.sdk.poibase.model.poi.StationInfo;
import com.sdk.poibase.model.poi.StationV2Info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选定的上车点：地点本身、是否是推荐点，以及逆地理结果带来的围栏、车站和推荐终点。
 * 可随 Intent 传递。
 */
public class DepartureAddress implements Serializable {

    /**
     * Fixed version id, so serialized copies stay readable while the stream-compatible class shape
     * is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * These three are final and can only come from the constructor; there are no setters for them.
     */
    private final RpcPoi address;
    private final boolean isRecommendPoi;
    private final String departureDisplayName;
    /**
     * Fields from here down stay null, false or 0 until a setter is called.
     */
    private String language;
    /**
     * 选点方式，如拖图、推荐点、搜索
     */
    private String operation;
    /**
     * 吸附方式
     */
    private String absorb;
    /**
     * Records which controller (for example the 6.0 or 8.0 one) produced this address.
     */
    private DepartureControllerType departureControllerType;
    private boolean hitFenceNotify;
    private FenceInfo fenceInfo;
    /**
     * Declared as List, unlike the ArrayList fields below. Serializing this object therefore
     * depends on the runtime list class passed in.
     */
    private List<FenceInfo> additionalFences;
    private StationInfo stationInfo;
    /**
     * Plain int flag; it is 0 until set.
     */
    private int showStationInfo;
    private ArrayList<String> geofenceTags;
    private ArrayList<RpcPoi> recommendDestinations;
    /**
     * 逆地理给出的原始地点
     */
    private RpcPoi regoPoi;
    private SpecialPoiGuidance specialPoiGuidance;
    private StationV2Info stationv2Info;
    private PickUpShiftBoxInfo departureRecCardInfor;
    private String carPoolExtraMsg;
    private String resetButtonText;

    /**
     * No null checks are made: a null address is stored as given.
     */
    public DepartureAddress(RpcPoi address, boolean isRecommendPoi, String departureDisplayName) {
        this.address = address;
        this.isRecommendPoi = isRecommendPoi;
        this.departureDisplayName = departureDisplayName;
    }

    public RpcPoi getAddress() {
        return address;
    }

    public boolean isRecommendPoi() {
        return isRecommendPoi;
    }

    public String getDepartureDisplayName() {
        return departureDisplayName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getAbsorb() {
        return absorb;
    }

    public void setAbsorb(String absorb) {
        this.absorb = absorb;
    }

    public DepartureControllerType getDepartureControllerType() {
        return departureControllerType;
    }

    public void setDepartureControllerType(DepartureControllerType departureControllerType) {
        this.departureControllerType = departureControllerType;
    }

    public boolean isHitFenceNotify() {
        return hitFenceNotify;
    }

    public void setHitFenceNotify(boolean hitFenceNotify) {
        this.hitFenceNotify = hitFenceNotify;
    }

    public FenceInfo getFenceInfo() {
        return fenceInfo;
    }

    public void setFenceInfo(FenceInfo fenceInfo) {
        this.fenceInfo = fenceInfo;
    }

    /**
     * Returns the list itself, not a copy.
     */
    public List<FenceInfo> getAdditionalFences() {
        return additionalFences;
    }

    public void setAdditionalFences(List<FenceInfo> additionalFences) {
        this.additionalFences = additionalFences;
    }

    public StationInfo getStationInfo() {
        return stationInfo;
    }

    public void setStationInfo(StationInfo stationInfo) {
        this.stationInfo = stationInfo;
    }

    public int getShowStationInfo() {
        return showStationInfo;
    }

    public void setShowStationInfo(int showStationInfo) {
        this.showStationInfo = showStationInfo;
    }

    public ArrayList<String> getGeofenceTags() {
        return geofenceTags;
    }

    public void setGeofenceTags(ArrayList<String> geofenceTags) {
        this.geofenceTags = geofenceTags;
    }

    /**
     * Returns the stored list; edits by the caller are visible through this object.
     */
    public ArrayList<RpcPoi> getRecommendDestinations() {
        return recommendDestinations;
    }

    public void setRecommendDestinations(ArrayList<RpcPoi> recommendDestinations) {
        this.recommendDestinations = recommendDestinations;
    }

    public RpcPoi getRegoPoi() {
        return regoPoi;
    }

    public void setRegoPoi(RpcPoi regoPoi) {
        this.regoPoi = regoPoi;
    }

    public SpecialPoiGuidance getSpecialPoiGuidance() {
        return specialPoiGuidance;
    }

    public void setSpecialPoiGuidance(SpecialPoiGuidance specialPoiGuidance) {
        this.specialPoiGuidance = specialPoiGuidance;
    }

    public StationV2Info getStationv2Info() {
        return stationv2Info;
    }

    public void setStationv2Info(StationV2Info stationv2Info) {
        this.stationv2Info = stationv2Info;
    }

    public PickUpShiftBoxInfo getDepartureRecCardInfor() {
        return departureRecCardInfor;
    }

    public void setDepartureRecCardInfor(PickUpShiftBoxInfo departureRecCardInfor) {
        this.departureRecCardInfor = departureRecCardInfor;
    }

    public String getCarPoolExtraMsg() {
        return carPoolExtraMsg;
    }

    public void setCarPoolExtraMsg(String carPoolExtraMsg) {
        this.carPoolExtraMsg = carPoolExtraMsg;
    }

    public String getResetButtonText() {
        return resetButtonText;
    }

    public void setResetButtonText(String resetButtonText) {
        this.resetButtonText = resetButtonText;
    }

    @Override
    public String toString() {
        // Prints only address, recommend flag, operation and language; the other fields are left
        // out of the string.
        return "DepartureAddress{address=" + address + ", isRecommendPoi=" + isRecommendPoi
                + ", operation=" + operation + ", language=" + language + "}";
    }
}
