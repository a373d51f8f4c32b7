/*
 * Serializable value holder for the user, device, product, city, location and display settings
 * handed to the report dialog. Values are gathered with the nested Builder and copied field by
 * field into a FixInfo by its constructor. After that, only location, token, light-navi flag, SDK
 * version, night mode, landscape sizes and the dialog callback can be changed through setters.
 * Every other field is read-only through getters. The callback is kept out of serialization, so it
 * must be set again on any deserialized copy.
 */
package com.didi.sdk.keyreport.reportparameter.input;

import com.didi.sdk.keyreport.KeyReportDialogCallBack;

import java.io.Serializable;

public class FixInfo implements Serializable {

    /**
     * transient: dropped when the object is serialized, so a deserialized FixInfo returns null
     * here until setReportdialogListener is called. The Builder has no slot for it, so it is
     * always set after build.
     */
    private transient KeyReportDialogCallBack reportdialogListener;
    private String imei;
    private String userid;
    private String usertype;
    private String subUserType;
    private String phonenum;
    private String nickname;
    private String appver;
    private String sdkver;
    private String productid;
    private String accKey;
    private String requesterType;
    private String productname;
    private String forcecityid;
    private String apolloKey;
    private boolean isLightNavi;
    private String queryText;
    private String cityCode;
    private String locationx;
    private String locationy;
    private String token;
    /**
     * This false initializer is overwritten in the constructor by the builder's value, which
     * itself defaults to false.
     */
    private boolean isNightMode = false;
    private int landscapeDialogWidth;
    private int landscapeDialogLeftMargin;

    /**
     * Copies every Builder field; reportdialogListener is not among them and stays null. Public,
     * so new FixInfo(builder) works the same as builder.build().
     */
    public FixInfo(Builder builder) {
        this.imei = builder.imei;
        this.userid = builder.userid;
        this.usertype = builder.usertype;
        this.subUserType = builder.subUserType;
        this.phonenum = builder.phonenum;
        this.nickname = builder.nickname;
        this.appver = builder.appver;
        this.sdkver = builder.sdkver;
        this.productid = builder.productid;
        this.accKey = builder.accKey;
        this.requesterType = builder.requesterType;
        this.productname = builder.productname;
        this.forcecityid = builder.forcecityid;
        this.apolloKey = builder.apolloKey;
        this.isLightNavi = builder.isLightNavi;
        this.queryText = builder.queryText;
        this.cityCode = builder.cityCode;
        this.locationx = builder.locationx;
        this.locationy = builder.locationy;
        this.token = builder.token;
        this.isNightMode = builder.isNightMode;
        this.landscapeDialogWidth = builder.landscapeDialogWidth;
        this.landscapeDialogLeftMargin = builder.landscapeDialogLeftMargin;
    }

    /**
     * Setters change the object in place, so every holder of a shared FixInfo sees the new value.
     */
    public void setLightNavi(boolean lightNavi) {
        isLightNavi = lightNavi;
    }

    public void setLocationx(String locationx) {
        this.locationx = locationx;
    }


    public void setLocationy(String locationy) {
        this.locationy = locationy;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns null unless setReportdialogListener was called on this instance.
     */
    public KeyReportDialogCallBack getReportdialogListener() {
        return reportdialogListener;
    }

    public void setReportdialogListener(KeyReportDialogCallBack reportdialogListener) {
        this.reportdialogListener = reportdialogListener;
    }

    public String getImei() {
        return imei;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getSubUserType() {
        return subUserType;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAppver() {
        return appver;
    }

    public String getSdkver() {
        return sdkver;
    }

    /**
     * Replaces the SDK version after build, overriding what Builder.sdkver gave.
     */
    public void setSdkver(String sdkver) {
        this.sdkver = sdkver;
    }

    public String getForcecityid() {
        return forcecityid;
    }

    public String getProductid() {
        return productid;
    }

    public String getAccKey() {
        return accKey;
    }

    public String getRequesterType() {
        return requesterType;
    }

    public String getApolloKey() {
        return apolloKey;
    }

    /**
     * Camel-case getter for the productname field set by Builder.productname.
     */
    public String getProductName() {
        return productname;
    }

    public boolean isLightNavi() {
        return isLightNavi;
    }

    public String getQueryText() {
        return queryText;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getLocationx() {
        return locationx;
    }

    public String getLocationy() {
        return locationy;
    }

    public String getToken() {
        return token;
    }

    public boolean isNightMode() {
        return isNightMode;
    }

    public void setNightMode(boolean nightMode) {
        isNightMode = nightMode;
    }

    /**
     * Landscape width and left margin are plain ints with no range check; they stay 0 unless set
     * through these setters.
     */
    public int getLandscapeDialogWidth() {
        return landscapeDialogWidth;
    }

    public void setLandscapeDialogWidth(int landscapeDialogWidth) {
        this.landscapeDialogWidth = landscapeDialogWidth;
    }

    public int getLandscapeDialogLeftMargin() {
        return landscapeDialogLeftMargin;
    }

    public void setLandscapeDialogLeftMargin(int landscapeDialogLeftMargin) {
        this.landscapeDialogLeftMargin = landscapeDialogLeftMargin;
    }

    /**
     * Prints the identity, product, query and city fields and the landscape sizes; location, token
     * and night mode do not appear.
     */
    @Override
    public String toString() {
        return "FixInfo{" +
                "imei='" + imei + '\'' +
                ", userid='" + userid + '\'' +
                ", usertype='" + usertype + '\'' +
                ", subUserType='" + subUserType + '\'' +
                ", phonenum='" + phonenum + '\'' +
                ", nickname='" + nickname + '\'' +
                ", appver='" + appver + '\'' +
                ", sdkver='" + sdkver + '\'' +
                ", productid='" + productid + '\'' +
                ", accKey='" + accKey + '\'' +
                ", requesterType='" + requesterType + '\'' +
                ", productname='" + productname + '\'' +
                ", forcecityid='" + forcecityid + '\'' +
                ", apolloKey='" + apolloKey + '\'' +
                ", isLightNavi=" + isLightNavi +
                ", queryText =" + queryText +
                ", cityCod=" + cityCode +
                ", landscapeDialogWidth=" + landscapeDialogWidth +
                ", landscapeDialogLeftMargin=" + landscapeDialogLeftMargin +
                '}';
    }

    /**
     * Collects values before a FixInfo is made; every String starts null, both booleans false and
     * both ints 0. It has no setters for landscape width and left margin, so a built FixInfo has
     * them at 0 until its own setters are called.
     */
    public static class Builder {

        private String imei;
        private String userid;
        private String usertype;
        private String subUserType;
        private String phonenum;
        private String nickname;
        private String appver;
        /**
         * Public, so it can be assigned directly as well as through sdkver(String).
         */
        public String sdkver;
        private String productid;
        private String accKey;
        private String requesterType;
        private String productname;
        private String forcecityid;
        private String apolloKey;
        private boolean isLightNavi;
        private String queryText;
        private String cityCode;
        /**
         * Coordinates are kept as Strings and passed through unparsed; nothing here checks their
         * format.
         */
        private String locationx;
        private String locationy;
        private String token;
        private boolean isNightMode;
        private int landscapeDialogWidth;
        private int landscapeDialogLeftMargin;

        public Builder() {
        }

        /**
         * Each setter stores its argument unchanged and returns this so calls chain, e.g. new
         * Builder().NightMode(true).token(t).build().
         */
        public Builder NightMode(boolean nightMode) {
            this.isNightMode = nightMode;
            return this;

        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder locationx(String locationx) {
            this.locationx = locationx;
            return this;
        }

        public Builder locationy(String locationy) {
            this.locationy = locationy;
            return this;
        }

        public Builder cityCode(String cityCode) {
            this.cityCode = cityCode;
            return this;
        }

        public Builder queryText(String queryText) {
            this.queryText = queryText;
            return this;
        }


        public Builder isLightNavi(boolean isLightNavi) {
            this.isLightNavi = isLightNavi;
            return this;
        }


        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder userid(String userid) {
            this.userid = userid;
            return this;
        }

        public Builder usertype(String usertype) {
            this.usertype = usertype;
            return this;
        }

        public Builder subUserType(String subUserType) {
            this.subUserType = subUserType;
            return this;
        }

        public Builder phonenum(String phonenum) {
            this.phonenum = phonenum;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder appver(String appver) {
            this.appver = appver;
            return this;
        }

        public Builder sdkver(String sdkver) {
            this.sdkver = sdkver;
            return this;
        }

        public Builder productid(String productid) {
            this.productid = productid;
            return this;
        }

        public Builder accKey(String accKey) {
            this.accKey = accKey;
            return this;
        }

        public Builder requesterType(String requesterType) {
            this.requesterType = requesterType;
            return this;
        }

        public Builder productname(String productname) {
            this.productname = productname;
            return this;
        }

        public Builder forcecityid(String forcecityid) {
            this.forcecityid = forcecityid;
            return this;
        }

        public Builder apolloKey(String apolloKey) {
            this.apolloKey = apolloKey;
            return this;
        }

        /**
         * No field is checked, and anything not set keeps its default. The builder keeps its
         * values, so it can be reused to build more FixInfo objects starting from the same
         * settings.
         */
        public FixInfo build() {
            return new FixInfo(this);
        }
    }

}
