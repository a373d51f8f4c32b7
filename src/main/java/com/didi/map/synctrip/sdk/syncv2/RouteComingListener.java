/*
 * One callback with four values; PassengerRouteController passes the share track's passed point as
 * the first, receiver.
 */
package com.didi.map.synctrip.sdk.syncv2;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.data.PassPointInfo;

/**
 * 新路线到达：接驾点（司机已经过的点）、司机位置、路线终点与终点的途经点信息。
 */
public interface RouteComingListener {
    void onRouteComing(LatLng receiver, LatLng driver, LatLng end, PassPointInfo passPointInfo);
}
