/*
 * Plain mutable holder for the order, driver, route and endpoint data that SctxPresenter hands to
 * the map view through setOrderInfo. Every field is public and unvalidated. Numbers default to
 * zero and references to null, except psgBizType, which starts at 262. SctxPresenter.fillRouteInfo
 * reuses one instance and overwrites the order id, product, driver, token, translated status,
 * arrival flag, travel id, previous order id and the three points and positions. The remaining
 * fields keep whatever value they already held.
 */
package com.didi.es.comp.sctx.model;

import com.didi.common.map.model.LatLng;
import com.didi.map.synctrip.sdk.bean.SyncTripOdPoint;

import java.util.List;

/**
 * Start and get-on data are filled from the same from-coordinates and address by SctxPresenter, so
 * the two points and the two positions always hold equal values there.
 */
public class SctxProperties {

    /**
     * passengerPhone 用户手机号
     */
    public String passengerPhone;

    /***
     * orderId
     */
    public String orderId;

    /**
     * token
     */
    public String token;

    /**
     * 订单状态
     */
    public int orderStatus;

    /**
     * 订单类型
     */
    public int bizType;

    /**
     * 产品id
     */
    public int psgBizType = 262;

    /**
     * driverId
     */
    public long driverId;

    /**
     * sid
     */
    public String sid;

    /**
     * driverId列表
     */
    public List<Long> driversId;

    /**
     * imei
     */
    public String imei;

    /**
     * isNeedTraj
     */
    public boolean isNeedTraj;

    /**
     * 当前线路id
     */
    public long curRouteId;

    /**
     * 地图类型
     */
    public String sdkmaptype;

    /**
     * 车系类别
     */
    public int carLevelType;

    /**
     * 渠道号
     */
    public int channel;

    /**
     * 乘客司机标识
     */
    public String extraPassengerDriver;

    /**
     * ETA
     */
    public List<LatLng> etaList;

    /**
     * 版本信息
     */
    public String version;

    /**
     * 行程id
     */
    public String travelId;

    /**
     * 司机是否已到达
     */
    public boolean isDriverArrived;

    /**
     * 出发地
     */
    public SyncTripOdPoint orderStartPoint;

    /**
     * 乘车点
     */
    public SyncTripOdPoint orderGetOnPoint;

    /**
     * 目的地
     */
    public SyncTripOdPoint orderDestPoint;

    /**
     * 出发地经纬度
     */
    public LatLng orderStartPosition;

    /**
     * 乘车点经纬度，起点和乘车点一致。
     */
    public LatLng orderGetOnPosition;

    /**
     * 目的地经纬度
     */
    public LatLng orderDestPosition;

    /**
     * 上一笔行程订单号
     */
    public String lastOrderId;

    /**
     * Lists every field in declaration order. String fields are wrapped in single quotes, and
     * lists, points and positions use their own toString.
     */
    @Override
    public String toString() {
        // The output includes the token and phone values as plain text, so any log that prints
        // this object carries them too.
        return "SctxProperties{" +
                ", passengerPhone='" + passengerPhone + '\'' +
                ", orderId='" + orderId + '\'' +
                ", token='" + token + '\'' +
                ", orderStatus=" + orderStatus +
                ", bizType=" + bizType +
                ", psgBizType=" + psgBizType +
                ", driverId=" + driverId +
                ", sid='" + sid + '\'' +
                ", driversId=" + driversId +
                ", imei='" + imei + '\'' +
                ", isNeedTraj=" + isNeedTraj +
                ", curRouteId=" + curRouteId +
                ", sdkmaptype='" + sdkmaptype + '\'' +
                ", carLevelType=" + carLevelType +
                ", channel=" + channel +
                ", extraPassengerDriver='" + extraPassengerDriver + '\'' +
                ", etaList=" + etaList +
                ", version='" + version + '\'' +
                ", travelId='" + travelId + '\'' +
                ", isDriverArrived=" + isDriverArrived +
                ", orderStartPoint=" + orderStartPoint +
                ", orderGetOnPoint=" + orderGetOnPoint +
                ", orderDestPoint=" + orderDestPoint +
                ", orderStartPosition=" + orderStartPosition +
                ", orderGetOnPosition=" + orderGetOnPosition +
                ", orderDestPosition=" + orderDestPosition +
                ", lastOrderId='" + lastOrderId + '\'' +
                '}';
    }
}
