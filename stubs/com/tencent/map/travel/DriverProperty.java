// Stand-in for com.tencent.map.travel.DriverProperty: the Tencent map and navigation SDK (outside code).
package com.tencent.map.travel;

/**
 * The driver whose route a same-route trip follows.
 */
public class DriverProperty {
    public String traverId;
    public String driverTicket;
    public String driverPhoneNumber;
    public long driverId;
}
