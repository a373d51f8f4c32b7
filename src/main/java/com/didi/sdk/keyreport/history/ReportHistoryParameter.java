/*
 * Holds the order, device, product, user and client data the report history feature needs, and
 * moves it between three forms. Builder collects values; the Builder constructor copies them,
 * packs them into a LocalCacheParameter and serializes that with Gson into the scheme path. The
 * (Context, String) constructor reverses this, parsing such JSON back into the public fields. The
 * Parcelable side writes and reads a fixed field sequence so the object can travel in an Intent;
 * context and the scheme path are not part of it.
 */
package com.didi.sdk.keyreport.history;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.sdk.keyreport.tools.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 投诉历史参数
 *
 */
public class ReportHistoryParameter implements Parcelable {

    public String userId;
    public String extendValue;

    /**
     * Gson model for the scheme path JSON; it has no context and no newApiVersion, so neither
     * survives a trip through the path.
     */
    private static class LocalCacheParameter {
        String appVersion;
        String extendValue;
        String phoneNum;
        String userId;
        String imei;
        String productId;
        String orderId;
        String productName;
        String cityId;
        String orderAddressStart;
        String orderAddressEnd;
        String apolloKey;
        boolean isDriverClient;

        /**
         * Used when apolloKey is empty: apolloKey stays null, so Gson omits it, and the driver
         * flag is kept.
         */
        @Deprecated
        public LocalCacheParameter(final String orderId, final String imei,
                                   final String productId, final String productName,
                                   final String cityId,
                                   final String orderAddressStart,
                                   final String orderAddressEnd,
                                   final boolean isDriverClient) {
            this.imei = imei;
            this.productId = productId;
            this.orderId = orderId;
            this.productName = productName;
            this.cityId = cityId;
            this.orderAddressStart = orderAddressStart;
            this.orderAddressEnd = orderAddressEnd;
            this.isDriverClient = isDriverClient;
        }

        /**
         * Used when apolloKey is set: isDriverClient stays false, so a key and a true flag never
         * appear together in the JSON.
         */
        public LocalCacheParameter(final String orderId, final String imei,
                                   final String productId, final String productName,
                                   final String cityId,
                                   final String orderAddressStart,
                                   final String orderAddressEnd,
                                   final String apolloKey) {
            this.imei = imei;
            this.productId = productId;
            this.orderId = orderId;
            this.productName = productName;
            this.cityId = cityId;
            this.orderAddressStart = orderAddressStart;
            this.orderAddressEnd = orderAddressEnd;
            this.apolloKey = apolloKey;
        }

        /**
         * These four values are set afterwards because neither constructor takes them.
         */
        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setExtendValue(String extendValue) {
            this.extendValue = extendValue;
        }

        @Override
        public String toString() {
            // Leaves out phoneNum, appVersion, userId and extendValue.
            return "LocalCacheParameter{" +
                    "imei='" + imei + '\'' +
                    ", productId='" + productId + '\'' +
                    ", productName='" + productName + '\'' +
                    ", cityId='" + cityId + '\'' +
                    ", orderId='" + orderId + '\'' +
                    ", orderAddressStart='" + orderAddressStart + '\'' +
                    ", orderAddressEnd='" + orderAddressEnd + '\'' +
                    ", apolloKey='" + apolloKey + '\'' +
                    ", isDriverClient=" + isDriverClient +
                    '}';
        }
    }

    /**
     * Not parcelled and not in the JSON; only the two non-Parcel constructors set it.
     */
    public Context context;
    public String imei;
    public String productId;
    public String productName;
    public String cityId;
    public String orderId;
    public String orderAddressStart;
    public String orderAddressEnd;
    public String apolloKey;
    public boolean isDriverClient;
    public String phoneNum;
    public String appVersion;
    /**
     * Carried by the Builder and the Parcel only; the String constructor leaves it null.
     */
    public String newApiVersion;
    /**
     * JSON set only by the Builder constructor; the String and Parcel constructors leave it null,
     * so getSchemePath returns null for them.
     */
    private String url;

    public String getSchemePath() {
        return url;
    }

    /**
     * 构造
     *
     * @param context 上下文
     * @param url     获取参数url
     */
    public ReportHistoryParameter(Context context, String url) {
        this.context = context;
        // Empty or null input is only logged, leaving every field except context null and
        // isDriverClient false.
        if (!TextUtils.isEmpty(url)) {
            Gson gson = new Gson();
            try {
                // Fields absent from the JSON come back null, or false for isDriverClient; e.g.
                // JSON written with a non-empty apolloKey restores that key with isDriverClient
                // false.
                LocalCacheParameter localCacheParameter = gson.fromJson(url, LocalCacheParameter.class);
                this.imei = localCacheParameter.imei;
                this.productId = localCacheParameter.productId;
                this.orderId = localCacheParameter.orderId;
                this.productName = localCacheParameter.productName;
                this.cityId = localCacheParameter.cityId;
                this.orderAddressStart = localCacheParameter.orderAddressStart;
                this.orderAddressEnd = localCacheParameter.orderAddressEnd;
                this.apolloKey = localCacheParameter.apolloKey;
                this.isDriverClient = localCacheParameter.isDriverClient;
                this.phoneNum = localCacheParameter.phoneNum;
                this.appVersion = localCacheParameter.appVersion;
                this.userId = localCacheParameter.userId;
                this.extendValue = localCacheParameter.extendValue;
            } catch (JsonSyntaxException e) {
                // Only malformed JSON is caught; the fields then stay at their defaults, as in the
                // empty case.
                LogUtils.e("ReportTag", e, "ReportHistoryParameter with url:%s.", url);
            }
        } else {
            LogUtils.e("ReportTag", "ReportHistoryParameter with null uri.");
        }
    }

    /**
     * creator
     */
    public static final Parcelable.Creator<ReportHistoryParameter> CREATOR = new Parcelable.Creator<ReportHistoryParameter>() {
        @Override
        public ReportHistoryParameter createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which reads fields in writeToParcel's
            // order.
            return new ReportHistoryParameter(source);
        }

        @Override
        public ReportHistoryParameter[] newArray(int size) {
            return new ReportHistoryParameter[size];
        }
    };

    /**
     * 构造
     *
     * @param builder 依赖项
     */
    public ReportHistoryParameter(Builder builder) {
        this.context = builder.context;
        this.imei = builder.imei;
        this.orderAddressEnd = builder.orderAddressEnd;
        this.orderAddressStart = builder.orderAddressStart;
        this.orderId = builder.orderId;
        this.isDriverClient = builder.isDriverClient;
        this.productId = builder.productId;
        this.cityId = builder.cityId;
        this.productName = builder.productName;
        this.apolloKey = builder.apolloKey;
        this.phoneNum = builder.phoneNum;
        this.appVersion = builder.appVersion;
        this.userId = builder.userId;
        this.extendValue = builder.extendValue;
        this.newApiVersion = builder.newApiVersion;
        final LocalCacheParameter parameter;
        // With apolloKey null or "" the deprecated constructor stores isDriverClient; with
        // apolloKey "k" the key is stored and the flag is written as false whatever the builder
        // held.
        if (TextUtils.isEmpty(apolloKey)) {
            parameter = new LocalCacheParameter(orderId, imei, productId, productName, cityId, orderAddressStart, orderAddressEnd, isDriverClient);
        } else {
            parameter = new LocalCacheParameter(orderId, imei, productId, productName, cityId, orderAddressStart, orderAddressEnd, apolloKey);
        }
        // Must run before toJson below, or these four values would be missing from the scheme
        // path.
        parameter.setPhoneNum(phoneNum);
        parameter.setAppVersion(appVersion);
        parameter.setUserId(userId);
        parameter.setExtendValue(extendValue);
        // url holds order, device, product, city, address, key or flag, phoneNum, appVersion,
        // userId and extendValue data. newApiVersion is left out. Gson omits null fields when
        // writing.
        final Gson gson = new Gson();
        url = gson.toJson(parameter);
        LogUtils.d("ReportTag", "ReportHistoryParameter get url:%s.", url);
    }

    /**
     * 构造器
     */
    public static class Builder {

        /**
         * Every field starts null or false and build() checks none of them; a missing context only
         * fails later in ReportHistoryEntry's check.
         */
        private Context context;
        private String imei;
        private String productId;
        private String productName;
        private String cityId;
        private String orderId;
        private String orderAddressStart;
        private String orderAddressEnd;
        private String apolloKey;
        private boolean isDriverClient;
        public String phoneNum;
        public String appVersion;
        public String userId;
        public String extendValue;
        public String newApiVersion;

        @Override
        public String toString() {
            return "Builder{" +
                    "imei='" + imei + '\'' +
                    ", productId='" + productId + '\'' +
                    ", productName='" + productName + '\'' +
                    ", cityId='" + cityId + '\'' +
                    ", orderId='" + orderId + '\'' +
                    ", orderAddressStart='" + orderAddressStart + '\'' +
                    ", orderAddressEnd='" + orderAddressEnd + '\'' +
                    ", apolloKey='" + apolloKey + '\'' +
                    ", isDriverClient=" + isDriverClient +
                    "', phoneNum=" + phoneNum +
                    "', appVersion=" + appVersion +
                    "', userId=" + userId +
                    "', extendValue=" + extendValue +
                    "', newApiVersion=" + newApiVersion +
                    '\'' +
                    '}';
        }

        /**
         * 设置上下文
         *
         * @return Builder
         */
        public Builder context(final Context context) {
            this.context = context;
            return this;
        }

        /**
         * 设置设备id
         *
         * @param imei 设备id
         * @return Builder
         */
        public Builder imei(final String imei) {
            this.imei = imei;
            return this;
        }

        /**
         * 设置产品id
         *
         * @param productId 产品id
         * @return Builder
         */
        public Builder productId(final String productId) {
            this.productId = productId;
            return this;
        }

        /**
         * 设置产品名称
         *
         * @param productName 产品名称
         * @return Builder
         */
        public Builder productName(final String productName) {
            this.productName = productName;
            return this;
        }

        /**
         * 设置城市id
         *
         * @param cityId 城市id
         * @return Builder
         */
        public Builder cityId(final String cityId) {
            this.cityId = cityId;
            return this;
        }

        /**
         * 设置订单id
         *
         * @param orderId 订单id
         * @return Builder
         */
        public Builder orderId(final String orderId) {
            this.orderId = orderId;
            return this;
        }

        /**
         * 设置订单起点名称
         *
         * @param orderAddressStart 起点
         * @return Builder
         */
        public Builder orderAddressStart(final String orderAddressStart) {
            this.orderAddressStart = orderAddressStart;
            return this;
        }

        /**
         * 设置订单终点名称
         *
         * @param orderAddressEnd 终点
         * @return Builder
         */
        public Builder orderAddressEnd(final String orderAddressEnd) {
            this.orderAddressEnd = orderAddressEnd;
            return this;
        }

        /**
         * 设置手机号码
         */
        public Builder phoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }

        /**
         * 设置app版本
         */
        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        /**
         * 设置userId
         */
        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * 扩展字段
         */
        public Builder extendValue(String extendValue) {
            this.extendValue = extendValue;
            return this;
        }

        /**
         * 设置新接口版本号
         */
        public Builder newApiVersion(String newApiVersion) {
            this.newApiVersion = newApiVersion;
            return this;
        }

        /**
         * 客户端类型：司机端 true，乘客端 false
         *
         * @param isDriverClient 类型
         * @return 构造器
         */
        @Deprecated
        public Builder isDriverClient(final boolean isDriverClient) {
            // The flag reaches the JSON only when no apolloKey is set; with a key it survives only
            // on the object and in the parcel.
            this.isDriverClient = isDriverClient;
            return this;
        }

        /**
         * 设置 apollo key
         *
         * @param apolloKey apollo key
         * @return 构造器
         */
        public Builder appoloKey(final String apolloKey) {
            // Leaving this empty switches the built parameter's JSON to carry isDriverClient
            // instead of the key.
            this.apolloKey = apolloKey;
            return this;
        }


        /**
         * 返回构造完成的参数
         *
         * @return ReportHistoryParameter
         */
        public ReportHistoryParameter build() {
            // The logged Builder.toString includes phoneNum, userId and extendValue.
            LogUtils.d("ReportTag", "get Parameter for ReportHistoryParameter:%s", this);
            return new ReportHistoryParameter(this);
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one without the other shifts every
     * later field. context and url are never read, so the copy has both null.
     */
    protected ReportHistoryParameter(Parcel in) {
        imei = in.readString();
        productId = in.readString();
        productName = in.readString();
        cityId = in.readString();
        orderId = in.readString();
        orderAddressStart = in.readString();
        orderAddressEnd = in.readString();
        apolloKey = in.readString();
        phoneNum = in.readString();
        appVersion = in.readString();
        userId = in.readString();
        extendValue = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false.
        isDriverClient = in.readByte() != 0;
        newApiVersion = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor; newApiVersion comes last, after the flag byte.
        dest.writeString(imei);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(cityId);
        dest.writeString(orderId);
        dest.writeString(orderAddressStart);
        dest.writeString(orderAddressEnd);
        dest.writeString(apolloKey);
        dest.writeString(phoneNum);
        dest.writeString(appVersion);
        dest.writeString(userId);
        dest.writeString(extendValue);
        dest.writeByte((byte) (isDriverClient ? 1 : 0));
        dest.writeString(newApiVersion);
    }

    @Override
    public String toString() {
        // Unlike the other toString methods this prints context and the url JSON, so the line also
        // holds every value packed into it.
        return "ReportHistoryParameter{" +
                "context=" + context +
                ", imei='" + imei + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", cityId='" + cityId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderAddressStart='" + orderAddressStart + '\'' +
                ", orderAddressEnd='" + orderAddressEnd + '\'' +
                ", apolloKey='" + apolloKey + '\'' +
                ", isDriverClient=" + isDriverClient +
                ", phoneNum=" + phoneNum + '\'' +
                ", appVersion=" + appVersion + '\'' +
                ", userId=" + userId + "''" + ", extendValue=" + extendValue + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
