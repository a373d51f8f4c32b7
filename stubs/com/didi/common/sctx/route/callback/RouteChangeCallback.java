// Stand-in for the map SDK's shared-trip route callback: told when the order's route changes,
// with its start, the car's position and its end.
package com.didi.common.sctx.route.callback;

import com.didi.common.map.model.LatLng;

public interface RouteChangeCallback {

    void onRouteChanged(LatLng startLatLng, LatLng carLatLng, LatLng endLatLng);
}
