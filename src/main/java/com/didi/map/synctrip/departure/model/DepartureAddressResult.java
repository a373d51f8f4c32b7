package com.didi.map.synctrip.departure.model;

import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;

/**
 * The pick-up point chosen on the departure-modify page, returned to the trip page.
 */
public class DepartureAddressResult implements Serializable {

    public RpcPoi poi;
}
