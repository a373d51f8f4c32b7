// Stand-in for the share-track SDK's driver-location listener (the SDK is not here).
package com.didi.map.sdk.sharetrack.callback;

import com.didi.common.map.model.LatLng;

public interface DriverLocationListener {
    void onDriverLocationChanged(LatLng driverLatLng);
}
