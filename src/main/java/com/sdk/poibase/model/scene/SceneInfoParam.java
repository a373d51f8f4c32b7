/*
 * Plain holder for the inputs of a scene request: product, caller, passenger and order identity,
 * current place, destination, map and coordinate type, and language. No map building is shown
 * here.
 */
package com.sdk.poibase.model.scene;

import com.sdk.poibase.model.RpcPoiBaseInfo;

/**
 * 场景信息（如送驾围栏）请求参数：业务线、调用方、乘客与订单身份、当前位置、终点、地图与坐标类型、语言。
 */
public class SceneInfoParam {
    public int productid;
    public String callerId;
    public String accKey;
    public String phoneNum;
    public String passengerId;
    public String token;
    public String requesterType;
    public String requestScene;
    public String mapType;
    public String coordinateType;
    public RpcPoiBaseInfo currentAddress;
    public String lang;
    public RpcPoiBaseInfo destPoi;
    public String orderID;
}
