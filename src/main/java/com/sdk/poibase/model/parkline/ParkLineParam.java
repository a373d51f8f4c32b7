package com.sdk.poibase.model.parkline;

import com.sdk.poibase.model.RpcPoiBaseInfo;

/**
 * What the parking line of a departure point is asked with: the product, the passenger, the
 * point and the map it is drawn on.
 */
public class ParkLineParam {
    public int productid;
    public String accKey;
    public String callerId;
    public String phoneNum;
    public String passengerId;
    public String userId;
    public String token;
    public String requesterType;
    public String mapType;
    public String coordinateType;
    public RpcPoiBaseInfo address;
    public String orderId;
}
