/*
 * A mutable row bean with a getter and setter per column; RecPoiConverter fills it from a place
 * and reads it back. Besides the flat place columns it records who saved the place, for which
 * business and address type, when, in which language, its sync status, and the whole place as
 * JSON.
 */
package com.sdk.poibase.data.storage;

/**
 * 搜索历史表的一行：某用户在某业务下选过的一个地点。
 * status：0 未同步，1 已同步，2 已删除待同步。
 */
public class RecPoiEntity {

    /**
     * Boxed, so it can be null, unlike the int and long columns.
     */
    private Long id;
    private String poiId;
    private String displayName;
    private String address;
    private String businessId;
    private int cityId;
    private int addressType;
    /**
     * Milliseconds since the epoch; RecPoiConverter sets it from System.currentTimeMillis when it
     * builds the row.
     */
    private long saveTime;
    private String userId;
    /**
     * RecPoiConverter sets it equal to poiId.
     */
    private String recId;
    /**
     * The language code that was current when RecPoiConverter built the row.
     */
    private String language;
    private int status;
    /**
     * The full place as JSON; when it is empty or cannot be used, reading falls back to the flat
     * columns.
     */
    private String poiJson;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getAddressType() {
        return addressType;
    }

    public void setAddressType(int addressType) {
        this.addressType = addressType;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPoiJson() {
        return poiJson;
    }

    public void setPoiJson(String poiJson) {
        this.poiJson = poiJson;
    }
}
