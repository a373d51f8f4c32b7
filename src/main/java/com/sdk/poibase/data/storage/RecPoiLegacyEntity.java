/*
 * A mutable bean for a row of the old history table, with a getter and setter per column. It has
 * the same place, business, type, time and user columns as RecPoiEntity but no recId, language or
 * status. It keeps the place JSON in poiData, where RecPoiEntity uses poiJson.
 */
package com.sdk.poibase.data.storage;

/**
 * 旧版搜索历史表的一行；poiData 为地点的 JSON。启动时迁入新表后删除。
 */
public class RecPoiLegacyEntity {

    /**
     * Boxed, so it can be null, unlike the int and long columns.
     */
    private Long id;
    private String poiId;
    private String displayName;
    private String address;
    private String businessId;
    /**
     * cityId and addressType are ints, as they are in RecPoiEntity.
     */
    private int cityId;
    private int addressType;
    private long saveTime;
    private String userId;
    /**
     * Holds the place JSON that RecPoiEntity keeps in poiJson.
     */
    private String poiData;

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

    public String getPoiData() {
        return poiData;
    }

    public void setPoiData(String poiData) {
        this.poiData = poiData;
    }
}
