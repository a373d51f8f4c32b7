/*
 * One callback that receives the full list of pass-point details after each change.
 */
package com.didi.map.synctrip.sdk.routedata.callback;

import com.didi.common.navigation.data.PassPointInfo;

import java.util.List;

/**
 * 同图路线途经点信息变化
 */
public interface SyncTripRoutePassPointInfoCallback {
    void onPassPointInfoChanged(List<PassPointInfo> passPointInfo);
}
