package com.didi.sdk.keyreport.reportparameter.input;

/**
 * What the host page knows at the moment of a report (city, route, order, page); the host hands
 * it in and the report pages read it when they send.
 */
public interface RealTimeInfo {
    String getCityCode();

    String getRouteID();

    String getOrderID();

    String getTravelID();

    String getDirection();

    String getOrderAddressStart();

    String getOrderAddressEnd();

    String getOrderType();

    String getOrderStatus();

    String carpoolType();

    String getCurrentPageId();
}
