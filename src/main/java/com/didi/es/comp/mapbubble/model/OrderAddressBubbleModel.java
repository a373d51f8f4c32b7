/*
 * Adds a name, subtitle, address and service type to the base bubble state for an order address
 * bubble. WaitResponseBubbleHelper builds one of these for the wait-response bubble, putting the
 * elapsed-time text in name and the title in subtitle.
 */
package com.didi.es.comp.mapbubble.model;

import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.ordercreator.ServiceType;

/**
 * 订单地址气泡
 */
public class OrderAddressBubbleModel extends BaseBubbleModel {

    protected ServiceType serviceType;
    private String name;
    private String subtitle;
    private Address address;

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
