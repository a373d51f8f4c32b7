// Stand-in for com.didichuxing.bigdata.dp.locsdk.LocationListener: the location SDK (outside code), over Android's location service.
package com.didichuxing.bigdata.dp.locsdk;

/**
 * 接收 DIDILocationManager 的定位结果；回调都在主线程。
 */
public interface LocationListener {

    void onLocationChanged(DIDILocation location);

    void onLocationError(int errorCode, LocErrorInfo errorInfo);

    void onStatusUpdate(String provider, int status, String description);
}
