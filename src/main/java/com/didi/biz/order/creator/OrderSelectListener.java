/*
 * Implemented by the order page to react to each choice made on the form. ReassignmentHelper also
 * calls onFromAddrChanged when it puts a closed order's start back into the form.
 */
package com.didi.biz.order.creator;

import com.didi.biz.flight.model.FlightInfoModel;
import com.didi.biz.order.creator.bean.PassengerInfo;
import com.didi.es.model.AirPortModel;
import com.didi.es.model.Address;

/**
 * Told when the passenger picks something on the order form.
 */
public interface OrderSelectListener {

    void onPassengerChanged(PassengerInfo passenger);

    void onFlightSelected(FlightInfoModel flightInfo);

    void onCityChanged(String oldCityId, String newCityId);

    void onPickupAirportChanged(AirPortModel airport, boolean cityChanged);

    void onSendAirportChanged(AirPortModel airport, boolean cityChanged);

    void onFromAddrChanged(Address fromAddr);

    void onToAddrChanged(Address toAddr);
}
