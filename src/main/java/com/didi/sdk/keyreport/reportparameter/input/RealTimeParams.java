package com.didi.sdk.keyreport.reportparameter.input;

import java.io.Serializable;

/**
 * A copy of the host's RealTimeInfo that can travel in an intent.
 */
public class RealTimeParams implements Serializable {
    public String cityCode;
    public String routeID;
    public String orderID;
    public String travelID;
    public String direction;
    public String orderAddressStart;
    public String orderAddressEnd;
    public String orderType;
    public String orderStatus;
    public String carpoolType;
    public String currentPageId;
}
