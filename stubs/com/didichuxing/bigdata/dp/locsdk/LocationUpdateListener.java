// Stand-in for com.didichuxing.bigdata.dp.locsdk.LocationUpdateListener: the location SDK (outside code), over Android's location service.
package com.didichuxing.bigdata.dp.locsdk;

/**
 * LocationManagerProxy 的监听，与 LocationListener 相同的回调。
 */
public interface LocationUpdateListener extends LocationListener {
}
