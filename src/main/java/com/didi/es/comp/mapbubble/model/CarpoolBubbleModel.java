/*
 * Carries what a carpool bubble needs on top of the shared base state: name, subtitle and footer
 * text, an enabled flag, a carpool flag, the route, the station, the address and the service type.
 * Every member is a plain getter or setter with no checks, so each field reads as null or false
 * until a caller sets it.
 */
package com.didi.es.comp.mapbubble.model;

import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.comp.carpool.model.CarpoolRouteInfo;
import com.didi.es.biz.ordercreator.ServiceType;
import com.didi.es.orderAgent.model.ECarpoolInfo.ECarpoolStationInfo;

/**
 * 拼车气泡
 */
public class CarpoolBubbleModel extends BaseBubbleModel {

    /**
     * Protected so subclasses can read or replace the service type without going through the
     * setter.
     */
    protected ServiceType serviceType;
    private String name;
    private String subtitle;
    private String footer;
    /**
     * Protected, unlike most fields here, so subclasses can change it directly; false until set.
     */
    protected boolean enabled;
    /**
     * Kept apart from enabled; nothing in this class ties the two flags together.
     */
    private boolean carpoolFlag;
    // 路线信息
    private CarpoolRouteInfo carpoolRoute;
    /**
     * Station details, stored exactly as passed in, so the getter returns the same object the
     * caller set.
     */
    private ECarpoolStationInfo stationInfo;
    private Address address;

    public void setCarpoolRoute(CarpoolRouteInfo carpoolRoute) {
        this.carpoolRoute = carpoolRoute;
    }

    public CarpoolRouteInfo getCarpoolRoute() {
        return carpoolRoute;
    }

    public boolean isCarpoolFlag() {
        return carpoolFlag;
    }

    public void setCarpoolFlag(boolean carpoolFlag) {
        this.carpoolFlag = carpoolFlag;
    }

    public ECarpoolStationInfo getStationInfo() {
        return stationInfo;
    }

    public void setStationInfo(ECarpoolStationInfo stationInfo) {
        this.stationInfo = stationInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getFooter() {
        return footer;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }
}
