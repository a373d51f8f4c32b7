package com.didi.sdk.dface.model;

/**
 * Face++ 活体检测失败上报参数。
 */
public class FacePlusDetectionFailedParam extends BaseParam {
    public int facePlan;
    public String aliveErrorCode;
    public String aliveErrorMsg;
}
