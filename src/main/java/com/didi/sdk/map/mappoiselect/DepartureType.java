/*
 * Departure mode carried by DepartureStoreInfo, whose departureType field defaults to DEFAULT.
 */
package com.didi.sdk.map.mappoiselect;

public enum DepartureType {
    //默认
    DEFAULT,
    //带确认的出发点
    DEPARTURE_CONFIRM
}
