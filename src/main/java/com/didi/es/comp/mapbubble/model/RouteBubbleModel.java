/*
 * Describes a route bubble: start and end names, a subtitle, an enabled flag, an address and a
 * service type on top of the base bubble state. Each accessor only stores or returns its own
 * field. The start and end names are independent, and nothing checks that both are set.
 */
package com.didi.es.comp.mapbubble.model;

import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.ordercreator.ServiceType;

public class RouteBubbleModel extends BaseBubbleModel {
    
    protected ServiceType serviceType;
    private String startName;
    private String endName;
    private String subtitle;
    /**
     * Protected and false by default; subclasses may set it directly.
     */
    protected boolean enabled;
    private Address address;

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public String getSubtitle() {
        return subtitle;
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

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

}
