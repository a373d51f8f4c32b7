/*
 * Mutable holder for one map marker's settings: title, subtitle, position, icon bitmap, priority,
 * anchors, marker type, carpool station data and a tag. It holds no logic beyond field access.
 * visible starts true, and every other field starts at its Java default. Two setters write into
 * fields that other setters also own, so call order decides what the getters return.
 */
package com.didi.es.comp.mapmarker.model;

import android.graphics.Bitmap;

import com.didi.common.map.model.LatLng;
import com.didi.es.orderAgent.model.ECarpoolInfo.ECarpoolStationInfo;

public class MarkerOptionsModel {
    /**
     * marker字符串
     */
    private String title;
    /**
     * 经纬度
     */
    private LatLng position;
    /**
     * 设置优先级
     */
    private int priority;
    /**
     * 设置图片
     */
    private Bitmap icon;
    /**
     * subTitle字符串
     */
    private String subtitle;

    private String name;

    /**
     * Markers are visible unless a caller turns them off.
     */
    private boolean visible = true;
    /**
     * 区分点、from、to图标
     */
    private MarkerType markerType;
    /**
     * The int anchors anchorX/anchorY and the float anchors anchorU/anchorV are separate fields
     * with separate accessors; nothing here converts between them.
     */
    private int anchorX;
    private ECarpoolStationInfo stationInfo;
    private int anchorY;

    private float anchorU;
    private float anchorV;
    private String tag;
    /** Whether the marker is drawn for the ended trip's page. */
    private boolean fromEndService;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public int getPriority() {
        return priority;
    }

    /** 图标资源 id：记在 priority 上，createMarker 无位图时按它取图。 */
    public void setIcon(int iconRes) {
        // Shares storage with setPriority, so whichever of the two is called last decides
        // getPriority. For example, setPriority(5) followed by this call makes getPriority return
        // the resource id.
        this.priority = iconRes;
    }

    /** 发出方的页面：记在 anchorX 上，终点标记只在这一页显示。 */
    public void setFromEndService(boolean fromEndService) {
        this.fromEndService = fromEndService;
    }

    public void setSourceType(int sourceType) {
        // Writes the same field as setAnchorX; getAnchorX returns whichever was called last, and
        // there is no separate source-type getter.
        this.anchorX = sourceType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MarkerType getMarkerType() {
        return markerType;
    }

    public void setMarkerType(MarkerType markerType) {
        this.markerType = markerType;
    }

    public int getAnchorX() {
        return anchorX;
    }

    public void setAnchorX(int anchorX) {
        this.anchorX = anchorX;
    }

    public ECarpoolStationInfo getStationInfo() {
        return stationInfo;
    }

    public void setStationInfo(ECarpoolStationInfo stationInfo) {
        this.stationInfo = stationInfo;
    }

    public int getAnchorY() {
        return anchorY;
    }

    public void setAnchorY(int anchorY) {
        this.anchorY = anchorY;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public void setAnchorU(float anchorU) {
        this.anchorU = anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void setAnchorV(float anchorV) {
        this.anchorV = anchorV;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


    /**
     * Kinds of marker, each carrying a fixed name string.
     */
    public enum MarkerType {
        /**
         * from marker
         */
        FROM("FROM_MARKER"),
        /**
         * to marker
         */
        TO("TO_MARKER"),
        FROM_ADDR_NAME("FROM_ADDR_NAME"),
        TO_ADDR_NAME("TO_ADDR_NAME"),
        CARPOOL_STATION("CARPOOL_STATION"),

        /**
         * estimate info windows
         */
        ESTIMATE_INFO("ESTIMATE_INFO");

        /**
         * Package-visible and set only by the constructor; the enum exposes no getter for it.
         */
        String mMarkerName;

        MarkerType(String mMarkerName) {
            this.mMarkerName = mMarkerName;
        }
    }
}
