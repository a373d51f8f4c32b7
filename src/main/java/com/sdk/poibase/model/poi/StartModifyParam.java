package com.sdk.poibase.model.poi;

/**
 * What the place service is told when the passenger moves the pick-up point of a running order.
 */
public class StartModifyParam {
    public String orderId;
    public int productid;
    public String accKey;
    public String coordinateType;
    public String phoneNum;
    public String userId;
    public boolean isGlobalRequest;
    public String requesterType;
    public String token;
    public String mapType;
}
