/*
 * Contract for drawing the driver tracks of a request relative to a car marker, and for removing
 * everything drawn.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.b;

import com.didi.map.outer.model.CarMarker;
import com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.model.SlidingDowngradeRequest;

public interface TrackRenderer {

    void update(CarMarker marker2, SlidingDowngradeRequest slidingDowngradeRequest);

    void clear();

}
