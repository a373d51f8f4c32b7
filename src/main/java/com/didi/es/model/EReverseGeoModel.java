package com.didi.es.model;

import java.util.List;

/** Reply of eReverseGeo: the addresses at the user's location, nearest first. */
public class EReverseGeoModel extends BaseResult {

    private List<Address> addrList;

    public List<Address> getAddrList() {
        return addrList;
    }

    public void setAddrList(List<Address> addrList) {
        this.addrList = addrList;
    }
}
