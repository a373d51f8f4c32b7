package com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.model;

/**
 * How a request moves the car: sliding along its track, or jumping to the last point.
 */
public enum RenderStrategy {
    SLIDE,
    SKIP
}
