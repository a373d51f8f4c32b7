/*
 * Immutable carrier for what the route-choosing view is given: order, passenger and driver ids,
 * pickup and destination coordinates and names, device and session values, vehicle details, order
 * stage, a tip text and a car marker image. Callers set values on the nested Builder and call
 * build, and the package-private constructor copies every builder field once; nothing can be
 * changed afterwards. Fields that are never set stay null, false or zero. The class is
 * Serializable, but the marker bitmap is transient and comes back as null after serialization, so
 * receivers must handle its absence.
 */
package com.didi.sdk.psgroutechooser;

import android.graphics.Bitmap;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.psgroutechooser.bean.OrderStageInfo;

import java.io.Serializable;

/**
 * 用于承载
 * 显示选路框需要使用的参数
 */
public class ChooseRouteParams implements Serializable {
    /**
     * Defaults to 0 when the builder never sets it; the builder starts from the same 0, so both
     * defaults must be changed together.
     */
    private int                         bizType            = 0;
    private String                      orderId;
    private String                      passengerId;
    private String                      driverId;
    private LatLng                      orderGetOnPosition;
    private LatLng                      orderDestPosition;
    private String                      getOnPositionName;
    private String                      destPositionName;
    private String                      imei;
    private String                      token;
    private String                      appVersion;
    private String                      phoneNum;
    private String                      licensePlateNum;
    private String                      carColorAndBrand;
    private OrderStageInfo              orderStageInfo;
    private boolean                     isShowEstimatedPriceInfo;
    /**
     * Transient, so Java serialization skips it and a deserialized copy returns null from
     * getCarMarkerBitmap even when the original held an image.
     */
    private transient Bitmap carMarkerBitmap;
    private String tipContent;

    public boolean isShowEstimatedPriceInfo() {
        return isShowEstimatedPriceInfo;
    }

    public OrderStageInfo getOrderStageInfo() {
        return orderStageInfo;
    }

    public int getBizType() {
        return bizType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getDriverId() {
        return driverId;
    }

    public LatLng getOrderGetOnPosition() {
        return orderGetOnPosition;
    }

    public LatLng getOrderDestPosition() {
        return orderDestPosition;
    }

    public String getGetOnPositionName() {
        return getOnPositionName;
    }

    public String getDestPositionName() {
        return destPositionName;
    }

    public String getImei() {
        return imei;
    }

    public String getToken() {
        return token;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getPassengerId() {
        return passengerId;
    }

    public String getLicensePlateNum() {
        return licensePlateNum;
    }

    public String getCarColorAndBrand() {
        return carColorAndBrand;
    }

    /**
     * May return null, either because the builder never set it or because this instance was
     * deserialized.
     */
    public Bitmap getCarMarkerBitmap() {
        return carMarkerBitmap;
    }

    public String getTipContent() {
        return tipContent;
    }

    /**
     * Package-private, so outside code gets instances only from Builder.build. Assignment copies
     * references, so the LatLng positions, OrderStageInfo and Bitmap are shared with the builder
     * rather than duplicated.
     */
    ChooseRouteParams(Builder builder) {
        bizType = builder.bizType;
        orderId = builder.orderId;
        passengerId = builder.passengerId;
        driverId = builder.driverId;
        orderGetOnPosition = builder.orderGetOnPosition;
        orderDestPosition = builder.orderDestPosition;
        getOnPositionName = builder.getOnPositionName;
        destPositionName = builder.destPositionName;
        imei = builder.imei;
        token = builder.token;
        appVersion = builder.appVersion;
        phoneNum = builder.phoneNum;
        licensePlateNum = builder.licensePlateNum;
        carColorAndBrand = builder.carColorAndBrand;
        orderStageInfo = builder.orderStageInfo;
        isShowEstimatedPriceInfo = builder.isShowEstimatedPriceInfo;
        // Lands in the transient field, so the image lives only as long as this in-memory
        // instance.
        carMarkerBitmap = builder.carMarkerBitmap;
        tipContent = builder.tipContent;
    }

    /**
     * Lists every field except isShowEstimatedPriceInfo and carMarkerBitmap. Null strings print
     * inside quotes, e.g. bizType 2 with no orderId gives "ChooseRouteParams{bizType=2,
     * orderId='null', ...". Unlike the other strings, tipContent is printed without quotes.
     */
    @Override
    public String toString() {
        return "ChooseRouteParams{" +
                "bizType=" + bizType +
                ", orderId='" + orderId + '\'' +
                ", passengerId='" + passengerId + '\'' +
                ", driverId='" + driverId + '\'' +
                ", orderGetOnPosition=" + orderGetOnPosition +
                ", orderDestPosition=" + orderDestPosition +
                ", getOnPositionName='" + getOnPositionName + '\'' +
                ", destPositionName='" + destPositionName + '\'' +
                ", imei='" + imei + '\'' +
                ", token='" + token + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", licensePlateNum='" + licensePlateNum + '\'' +
                ", carColorAndBrand='" + carColorAndBrand + '\'' +
                ", orderStageInfo=" + orderStageInfo +
                ", tipContent=" + tipContent +
                '}';
    }

    /**
     * Fluent, mutable builder: each setter stores its argument unchanged and returns this, so
     * calls chain in any order and a later call for the same field overwrites an earlier one. No
     * setter checks for null. build can be called repeatedly; each call makes a new params object
     * holding the values of that moment, and later builder changes do not reach objects already
     * built.
     */
    public static class Builder {
        private int                         bizType            = 0;
        private String                      orderId;
        private String                      passengerId;
        private String                      driverId;
        private LatLng                      orderGetOnPosition;
        private LatLng                      orderDestPosition;
        private String                      getOnPositionName;
        private String                      destPositionName;
        private String                      imei;
        private String                      token;
        private String                      appVersion;
        private String                      phoneNum;
        private String                      licensePlateNum;
        private String                      carColorAndBrand;
        private OrderStageInfo              orderStageInfo;
        private boolean                     isShowEstimatedPriceInfo;
        /**
         * Not transient here because Builder is not Serializable; only the built object's copy is
         * dropped by serialization.
         */
        private Bitmap carMarkerBitmap;
        private String tipContent;

        /**
         * Defaults to false when never called.
         */
        public Builder isShowEstimatedPriceInfo(boolean isShowEstimatedPriceInfo) {
            this.isShowEstimatedPriceInfo = isShowEstimatedPriceInfo;
            return this;
        }

        public Builder bizType(int bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder passengerId(String passengerId) {
            this.passengerId = passengerId;
            return this;
        }

        public Builder driverId(String driverId) {
            this.driverId = driverId;
            return this;
        }

        /**
         * Stored as given; the built params share this same LatLng object.
         */
        public Builder orderGetOnPosition(LatLng orderGetOnPosition) {
            this.orderGetOnPosition = orderGetOnPosition;
            return this;
        }

        public Builder orderDestPosition(LatLng orderDestPosition) {
            this.orderDestPosition = orderDestPosition;
            return this;
        }

        public Builder getOnPositionName(String getOnPositionName) {
            this.getOnPositionName = getOnPositionName;
            return this;
        }

        public Builder destPositionName(String destPositionName) {
            this.destPositionName = destPositionName;
            return this;
        }

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder phoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }

        public Builder licensePlateNum(String licensePlateNum) {
            this.licensePlateNum = licensePlateNum;
            return this;
        }
        public Builder carColorAndBrand(String carColorAndBrand) {
            this.carColorAndBrand = carColorAndBrand;
            return this;
        }

        /**
         * The final modifier only stops the parameter from being reassigned inside this method.
         */
        public Builder orderStageInfo(final OrderStageInfo orderStageInfo) {
            this.orderStageInfo = orderStageInfo;
            return this;
        }

        /**
         * The image is kept only in memory and does not survive serialization of the built params.
         */
        public Builder carMarkerBitmap(Bitmap carMarkerBitmap) {
            this.carMarkerBitmap = carMarkerBitmap;
            return this;
        }

        public Builder tipContent(String tipContent) {
            this.tipContent = tipContent;
            return this;
        }

        /**
         * Performs no validation: missing ids, positions or names pass through as null.
         */
        public ChooseRouteParams build() {
            return new ChooseRouteParams(this);
        }
    }

}
