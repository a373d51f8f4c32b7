// Stand-in for the share-track SDK's car-location callback (the SDK is not here), short-named as its callers use it.
package com.didi.map.sdk.sharetrack.a;

import com.didi.common.map.model.LatLng;

public interface b_2 {
    void a(LatLng driver);
}
