// Stand-in for com.didichuxing.bigdata.dp.locsdk.LocationClient: the location SDK (outside code), over Android's location service.
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

/**
 * 只读最近一次定位的入口，读的是 DIDILocationManager 保存的结果。
 */
public class LocationClient {

    private static volatile LocationClient instance;

    private final DIDILocationManager manager;

    private LocationClient(Context context) {
        manager = DIDILocationManager.getInstance(context);
    }

    public static LocationClient getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationClient.class) {
                if (instance == null) {
                    instance = new LocationClient(context);
                }
            }
        }
        return instance;
    }

    public DIDILocation getLastKnownLocation() {
        return manager.getLastKnownLocation();
    }

    public DIDILocation getLastLocation() {
        return manager.getLastLocation();
    }
}
