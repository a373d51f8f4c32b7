/*
 * Lists the departure controller variants that can be selected.
 */
package com.didi.sdk.map.mappoiselect;

public enum DepartureControllerType {
    DEPARTURE_V5,
    DEPARTURE_V6,
    DEPARTURE_V8,
}
