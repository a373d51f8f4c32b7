/*
 * Holds one trip's identifiers, passenger and device values, and car description as plain fields
 * behind getters and setters. Every field is a String or a primitive, so the whole object can go
 * through Java serialization, for example as an extra in an Intent or a Bundle. Fields that are
 * never set keep their defaults: null for the strings and 0 for productId and driverId.
 */
package com.didi.map.flow.scene.ontrip.param;

import java.io.Serializable;

/**
 * 行中场景透传的订单与乘客信息
 */
public class OnTripSceneBaseParam implements Serializable {
    private int productId;
    private String accKey;
    private String orderId;
    private String travelId;
    private String userId;
    /**
     * The driver id is a long, while the user, order and travel ids are Strings.
     */
    private long driverId;
    private String phoneNum;
    private String token;
    private String imei;
    private String appVersion;
    private String licensePlateNum;
    private String carColorAndBrand;
    private String carModel;
    private String carColor;

    public int getProductId() { return productId; }
    public void setProductId(int productId) { this.productId = productId; }
    public String getAccKey() { return accKey; }
    public void setAccKey(String accKey) { this.accKey = accKey; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getTravelId() { return travelId; }
    public void setTravelId(String travelId) { this.travelId = travelId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public long getDriverId() { return driverId; }
    public void setDriverId(long driverId) { this.driverId = driverId; }
    public String getPhoneNum() { return phoneNum; }
    public void setPhoneNum(String phoneNum) { this.phoneNum = phoneNum; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getLicensePlateNum() { return licensePlateNum; }
    public void setLicensePlateNum(String licensePlateNum) { this.licensePlateNum = licensePlateNum; }
    public String getCarColorAndBrand() { return carColorAndBrand; }
    public void setCarColorAndBrand(String carColorAndBrand) { this.carColorAndBrand = carColorAndBrand; }
    /**
     * carModel and carColor have getters but no setters in this class, so they read null unless
     * deserialization restored them.
     */
    public String getCarModel() { return carModel; }
    public String getCarColor() { return carColor; }

    @Override
    public String toString() {
        // Prints only productId, orderId and driverId, so the token, phone number, IMEI and the
        // other fields never appear in this string.
        return "OnTripSceneBaseParam{productId=" + productId + ", orderId=" + orderId + ", driverId=" + driverId + "}";
    }
}
