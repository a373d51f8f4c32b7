/*
 * Adds a timestamp, a label, an address and a service type to the base bubble state. The timestamp
 * is a plain long that defaults to 0, and nothing here interprets its unit or formats it.
 */
package com.didi.es.comp.mapbubble.model;

import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.ordercreator.ServiceType;

/**
 * 带时间戳的气泡model
 */
public class TimedAddressBubbleModel extends BaseBubbleModel {

    /**
     * Protected so subclasses reach it without the getter.
     */
    protected ServiceType serviceType;
    // 时间戳
    private long timestamp;
    private String label;
    private Address address;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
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
}
