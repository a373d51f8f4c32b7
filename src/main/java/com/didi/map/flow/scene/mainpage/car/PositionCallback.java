/*
 * Receives a picked map position together with a ComponentCallback from the sliding component
 * package.
 */
package com.didi.map.flow.scene.mainpage.car;

import com.didi.common.map.model.LatLng;
import com.didi.map.flow.component.sliding.ComponentCallback;

public interface PositionCallback {
    void onPositionPicked(LatLng latLng, ComponentCallback callback);
}
