/*
 * Bundles what a POI selector needs: the Android Context and map, the business id, user values
 * such as token, phone and passenger id, the start and destination POIs, and several caller tags.
 * Instances can only be made through the nested Builder. Its constructor takes five core values,
 * its chained methods fill in the rest, and build copies them all into a new config. After build,
 * only orderId and isDestinationPage can still change, through their setters; every other field is
 * read-only.
 */
package com.didi.sdk.map.common.base.model;

import android.content.Context;

import com.didi.common.map.Map;
import com.sdk.poibase.model.RpcPoi;

public class CommonSelectorParamConfig {
    private Context context;
    /**
     * This is the map type from com.didi.common.map, not java.util.Map.
     */
    private Map map;

    /**
     * 主业务线
     */
    private int bizId;
    private String accKey;
    /**
     * phone string 用户手机号
     */
    private String phone;
    /**
     * token string 令牌
     */
    private String token;

    /**
     * passenger_id string 乘客id
     */
    private String passengerId;

    /**
     * 是否是漫游环境
     */
    private boolean roaming = false;
    
    private RpcPoi poiconfirmBaseInfo;

    /**
     * poi 出发
     */
    private RpcPoi start;

    /**
     * poi 目的地
     */
    private RpcPoi dest;

    /**
     * poi选择交互模式
     */
    private String poiConfirmMode;
    /**
     * 传入页面标识
     */
    private String fromSrcTag;

    /**
     * 调用方标识
     */
    private String requesterType;


    /**
     * 调用方标识
     */
    private String callerId;

    /**
     * Together with isDestinationPage, this is the only field with a setter, so it may differ from
     * the value the Builder held at build time.
     */
    private String orderId;

    private boolean isDestinationPage;

    /**
     * Private, so the Builder is the only way to create an instance; each parameter is assigned to
     * the field of the same name.
     */
    private CommonSelectorParamConfig(String poiConfirmMode,
                                      Context context,
                                      Map map,
                                      String token,
                                      int bizId,
                                      String accKey,
                                      String phone,
                                      boolean roaming,
                                      String passengerId,
                                      RpcPoi start,
                                      RpcPoi dest,
                                      RpcPoi poiconfirmBaseInfo,
                                      String requesterType,
                                      String fromSrcTag,
                                      String callerId,
                                      String orderId,
                                      boolean isDestinationPage) {
        this.poiConfirmMode = poiConfirmMode;
        this.context = context;
        this.map = map;
        this.token = token;
        this.bizId = bizId;
        this.accKey = accKey;
        this.phone = phone;

        this.roaming = roaming;
        this.passengerId = passengerId;

        this.start = start;
        this.dest = dest;
        this.poiconfirmBaseInfo = poiconfirmBaseInfo;

        this.fromSrcTag = fromSrcTag;
        this.requesterType = requesterType;
        this.callerId = callerId;
        this.orderId = orderId;
        this.isDestinationPage = isDestinationPage;
    }

    public Context getContext() {
        return context;
    }

    public Map getMap() {
        return map;
    }

    public int getBizId() {
        return bizId;
    }

    public String getAccKey() {
        return accKey;
    }

    public boolean isRoaming() {
        return roaming;
    }

    public RpcPoi getPoiconfirmBaseInfo() {
        return poiconfirmBaseInfo;
    }

    public RpcPoi getStart() {
        return start;
    }

    public String getRequesterType() {
        return requesterType;
    }

    public String getFromSrcTag() {
        return fromSrcTag;
    }

    public String getToken() {
        return token;
    }

    public String getPassengerId() {
        return passengerId;
    }

    public String getPhone() {
        return phone;
    }

    public String getPoiConfirmMode() {
        return poiConfirmMode;
    }

    public String getCallerId() {
        return callerId;
    }

    public RpcPoi getDest() {
        return dest;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isDestinationPage() {
        return isDestinationPage;
    }

    public void setDestinationPage(boolean destinationPage) {
        isDestinationPage = destinationPage;
    }

    /**
     * Collects values with chained methods, each of which overwrites one field and returns this
     * builder. Fields never set stay null or false; roaming starts as false.
     */
    public static final class Builder {

        /**
         * Public, unlike most builder fields, so it can also be assigned directly instead of
         * through context(...).
         */
        public Context context;
        private int bizId;
        private String accKey;
        private String phone;
        private String token;
        private String passengerId;
        private boolean roaming = false;
        /**
         * Public like context, so it too can be assigned without calling map(...).
         */
        public Map map;
        private RpcPoi start;
        private RpcPoi dest;
        private RpcPoi poiconfirmBaseInfo;
        private String requesterType;
        private String fromSrcTag;
        private String callerId;
        private String orderId;
        private boolean isDestinationPage;
        private String poiConfirmMode;


        /**
         * Takes the five values every config starts from. Any of context, map, bizId, accKey and
         * poiConfirmMode can still be replaced by its own chained method before build.
         */
        public Builder(Context context,
                Map map,
                int bizId,
                String accKey,
                String poiConfirmMode) {
            this.context = context;
            this.map = map;
            this.bizId = bizId;
            this.accKey = accKey;
            this.poiConfirmMode = poiConfirmMode;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder callerId(String callerId) {
            this.callerId = callerId;
            return this;
        }

        public Builder fromSrcTag(String fromSrcTag) {
            this.fromSrcTag = fromSrcTag;
            return this;
        }

        public Builder requesterType(String requesterType) {
            this.requesterType = requesterType;
            return this;
        }

        public Builder poiconfirmBaseInfo(RpcPoi poiconfirmBaseInfo) {
            this.poiconfirmBaseInfo = poiconfirmBaseInfo;
            return this;
        }

        public Builder map(Map map) {
            this.map = map;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder passengerId(String passengerId) {
            this.passengerId = passengerId;
            return this;
        }

        public Builder bizId(int bizId) {
            this.bizId = bizId;
            return this;
        }

        public Builder accKey(String accKey) {
            this.accKey = accKey;
            return this;
        }

        public Builder roaming(boolean roaming) {
            this.roaming = roaming;
            return this;
        }

        public Builder start(RpcPoi start) {
            this.start = start;
            return this;
        }

        public Builder dest(RpcPoi dest) {
            this.dest = dest;
            return this;
        }

        public Builder poiConfirmMode(String poiConfirmMode) {
            this.poiConfirmMode = poiConfirmMode;
            return this;
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        /**
         * Named like a setter, but like the other builder methods it returns this builder for
         * chaining; the built config exposes the value through isDestinationPage.
         */
        public Builder setDestinationPage(boolean isDestinationPage) {
            this.isDestinationPage = isDestinationPage;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can
         * produce several configs. Reassigning a builder field afterwards does not change configs
         * already built, though object values such as the RpcPoi instances are shared.
         */
        public CommonSelectorParamConfig build() {
            // Arguments must follow the private constructor's order exactly. Many of them are
            // Strings, so swapping two, for example token and accKey, would still compile but put
            // each value in the wrong field.
            return new CommonSelectorParamConfig(poiConfirmMode, context, map,
                    token, bizId, accKey, phone, roaming, passengerId, start, dest,
                    poiconfirmBaseInfo, requesterType, fromSrcTag, callerId, orderId,
                    isDestinationPage);
        }


    }
}
