/*
 * Adds a name, a detail line and an address to the base bubble state for an endpoint bubble; the
 * accessors store and return values unchanged, so unset fields read as null.
 */
package com.didi.es.comp.mapbubble.model;

import com.didi.es.biz.common.map.location.model.Address;

public class EndpointBubbleModel extends BaseBubbleModel {
    private String name;
    private String detail;
    private Address address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
