/*
 * Gathers the inputs of one request about an order's route and car position: start, end and car
 * coordinates, order and driver identifiers, status and type codes, and the route points used for
 * ETA. The class has only public fields and no constructor, so callers assign each field directly.
 * Unset numbers stay 0 and unset references stay null.
 */
package com.didi.es.model;

import com.didi.common.map.model.LatLng;

import java.util.List;

public class SctxReqModel {

    public LatLng startLatLng, endLatLng;
    public LatLng carLatLng;
    public String passengerPhone;
    public String orderId;
    public String token;
    public int orderStatus, bizType, psgBizType;
    public long driverId, curRouteId;
    public String sid;
    public List<Long> driversId;
    public String imei;
    public boolean isNeedTraj;
    public String sdkmaptype;
    public int carLevelType;
    public int channel;
    public String extraPassengerDriver;
    public List<LatLng> etaList; // ETA请求参数中的路线点集
    public String version;

    @Override
    public String toString() {
        // Strings are printed inside single quotes, so a null string appears as 'null', while a
        // null list or LatLng appears without quotes.
        return "SctxReqModel{" +
                "startLatLng=" + startLatLng +
                ", endLatLng=" + endLatLng +
                ", carLatLng=" + carLatLng +
                ", passengerPhone='" + passengerPhone + '\'' +
                ", orderId='" + orderId + '\'' +
                ", token='" + token + '\'' +
                ", orderStatus=" + orderStatus +
                ", bizType=" + bizType +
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
                '}';
    }
}
