// Stands in for the car-sliding SDK's render result: the car marker that one slide drew on the map.
package com.didichuxing.carsliding.model;

import com.didi.common.map.model.MapMarker;

public class CarSlidingRenderResult {
    private final MapMarker carMarker;

    public CarSlidingRenderResult(MapMarker carMarker) {
        this.carMarker = carMarker;
    }

    public MapMarker carMarker() {
        return carMarker;
    }
}
