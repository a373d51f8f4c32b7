// Stand-in for the car-sliding map SDK's driver: the driver a moving car marker belongs to.
package com.didi.sdk.map.mapbusiness.carsliding.model;

public class Driver {

    private final String id;

    public Driver(String driverId) {
        this.id = driverId;
    }
}
