// Stand-in for the share-track SDK's route-change callback (the SDK is not here), short-named as its callers use it.
package com.didi.map.sdk.sharetrack.a;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.data.PassPointInfo;

public interface d {
    /**
     * A new route: the driver's position, the route's end, the point the driver has passed, and
     * the route's end pass point (null when the route has none).
     */
    void a(LatLng driver, LatLng dest, LatLng passed, PassPointInfo endPassPoint);
}
