/*
 * Serializable start-up settings for a sync trip. The phone number is fixed at construction and
 * has no setter; every other field can change through its setter. The short constructor leaves the
 * names null, the icon ids 0 and the language flag false. The long constructor chains to the short
 * one, then fills the names, icons and language. The walk line switch starts true, and the other
 * switches start false.
 */
package com.didi.map.synctrip.sdk.bean;

import java.io.Serializable;

/**
 * What the sync trip needs to know from the start: the passenger, the order's start and end names
 * and their marker icons, and the switches of the trip.
 */
public class SyncTripCommonInitInfo implements Serializable {
    /**
     * Set only in the constructor, so it keeps the value given there for the whole life of the
     * object even though the field is not final.
     */
    private String passengerPhoneNum;
    private String userId;
    private String orderStartAddressName;
    private int startMarkerResId;
    private String orderEndAddressName;
    private int endMarkerResId;
    private boolean chinese;
    /**
     * The only switch that is true until changed, so walk lines show unless setShowWalkLine(false)
     * is called.
     */
    private boolean showWalkLine = true;
    private int productId;
    private boolean useMultiSync;
    private boolean onTripNew;

    public SyncTripCommonInitInfo(String passengerPhoneNum) {
        this.passengerPhoneNum = passengerPhoneNum;
    }

    public SyncTripCommonInitInfo(String orderStartAddressName, int startMarkerResId, String orderEndAddressName,
                                  int endMarkerResId, String passengerPhoneNum, boolean chinese) {
        // Chaining puts the phone number assignment in one place for both constructors.
        this(passengerPhoneNum);
        this.orderStartAddressName = orderStartAddressName;
        this.startMarkerResId = startMarkerResId;
        this.orderEndAddressName = orderEndAddressName;
        this.endMarkerResId = endMarkerResId;
        this.chinese = chinese;
    }

    public String getPassengerPhoneNum() { return passengerPhoneNum; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getOrderStartAddressName() { return orderStartAddressName; }
    public void setOrderStartAddressName(String name) { orderStartAddressName = name; }
    public int getStartMarkerResId() { return startMarkerResId; }
    public void setStartMarkerResId(int resId) { startMarkerResId = resId; }
    public String getOrderEndAddressName() { return orderEndAddressName; }
    public void setOrderEndAddressName(String name) { orderEndAddressName = name; }
    public int getEndMarkerResId() { return endMarkerResId; }
    public void setEndMarkerResId(int resId) { endMarkerResId = resId; }
    public boolean isChinese() { return chinese; }
    public void setChinese(boolean chinese) { this.chinese = chinese; }
    public boolean isShowWalkLine() { return showWalkLine; }
    public void setShowWalkLine(boolean showWalkLine) { this.showWalkLine = showWalkLine; }
    public int getProductId() { return productId; }
    public void setProductId(int productId) { this.productId = productId; }
    public boolean isUseMultiSync() { return useMultiSync; }
    public void setUseMultiSync(boolean useMultiSync) { this.useMultiSync = useMultiSync; }
    public boolean isOnTripNew() { return onTripNew; }
    public void setOnTripNew(boolean onTripNew) { this.onTripNew = onTripNew; }

    @Override
    public String toString() {
        // Prints only the user id, both address names and the product id; the phone number, icon
        // ids and switches stay out of the text.
        return "SyncTripCommonInitInfo{userId=" + userId + ", start=" + orderStartAddressName + ", end="
                + orderEndAddressName + ", productId=" + productId + "}";
    }
}
