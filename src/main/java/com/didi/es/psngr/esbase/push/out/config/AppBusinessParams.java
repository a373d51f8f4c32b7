/*
 * Holds the identity and push settings that the upload helpers read before contacting the server.
 * Values are collected on the nested Builder, and the constructor copies them field by field into
 * the public fields. isValid then decides whether a registration upload is attempted, and it
 * requires only a non-empty token and phone. pushEnabled is kept as 1 or 0 rather than a boolean,
 * and toString prints only userId, token, phone, cityId and appType.
 */
package com.didi.es.psngr.esbase.push.out.config;

import android.text.TextUtils;

/**
 * 业务方参数的封装类
 *
 */
public class AppBusinessParams {
    /**
     * 客户端类型:android
     */
    public static final int CLIENT_TYPE = 3;
    /**
     * 操作系统：android
     */
    public static final String APP_TYPE = "3";
    /**
     * 用户id
     */
    public String userId;
    /**
     * 用户标识符
     */
    public String token;
    /**
     * 授权手机号
     */
    public String phone;
    /**
     * 城市id
     */
    public String cityId;
    /**
     * 客户端操作系统类型
     */
    public String appType;
    /**
     * 业务方额外参数信息
     */
    public String extraInfo;
    /**
     * 来源类型
     */
    public int sourceType;
    /**
     * 推送设置
     * 0: 用户已经关闭推送
     * 1：用户开启推送
     */
    public int pushEnabled = 1;

    /**
     * Copies each builder field once, so reassigning a field on the same Builder afterwards does
     * not change an instance that is already built.
     */
    public AppBusinessParams(Builder builder) {
        this.userId = builder.userId;
        this.token = builder.token;
        this.phone = builder.phone;
        this.cityId = builder.cityId;
        this.appType = builder.appType;
        this.extraInfo = builder.extraInfo;
        this.pushEnabled = builder.pushEnabled;
        this.sourceType = builder.sourceType;
    }

    /**
     * 判断参数是否合法
     */
    public boolean isValid() {
        // TextUtils.isEmpty treats both null and "" as empty, so params built without setToken or
        // setPhone are invalid; userId and cityId are not checked.
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(phone);
    }

    @Override
    public String toString() {
        return "AppBusinessParams{" +
                "userId='" + userId + '\'' +
                ", token='" + token + '\'' +
                ", phone='" + phone + '\'' +
                ", cityId=" + cityId +
                ", appType=" + appType +
                '}';
    }

    /**
     * Fields are public and start as null, except pushEnabled (1) and sourceType (0), so build()
     * with no setter calls gives params whose isValid is false.
     */
    public static class Builder {
        public String userId;
        public String token;
        public String phone;
        public String cityId;
        public String appType;
        /**
         * 业务方额外参数信息
         */
        public String extraInfo;
        /**
         * 推送设置
         * 0: 用户已经关闭推送
         * 1：用户开启推送
         */
        public int pushEnabled = 1;

        /**
         * 来源类型
         */
        public int sourceType = 0;

        public Builder() {

        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setCityId(String cityId) {
            this.cityId = cityId;
            return this;
        }

        public Builder setAppType(String appType) {
            this.appType = appType;
            return this;
        }

        public Builder setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public Builder setSourceType(int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        /**
         * Maps the boolean onto the 1/0 convention described on the outer field: true gives 1,
         * false gives 0.
         */
        public Builder setPushEnabled(boolean enabled) {
            this.pushEnabled = enabled ? 1 : 0;
            return this;
        }

        /**
         * Each call makes a new AppBusinessParams, so one Builder can produce several independent
         * snapshots.
         */
        public AppBusinessParams build() {
            return new AppBusinessParams(this);
        }
    }
}
