// Stand-in for the share-track SDK's pass-point callback (the SDK is not here), short-named as its callers use it.
package com.didi.map.sdk.sharetrack.a;

import com.didi.common.navigation.data.PassPointInfo;

import java.util.List;

public interface c {
    /**
     * The pass points of the route just received.
     */
    void a(List<PassPointInfo> routePassPoints);
}
