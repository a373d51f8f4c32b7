// Stand-in for com.didichuxing.bigdata.dp.locsdk.LocationManagerProxy: the location SDK (outside code), over Android's location service.
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

/**
 * 首页定位用的入口，请求都交给 DIDILocationManager。
 */
public class LocationManagerProxy {

    private static volatile LocationManagerProxy instance;

    private final DIDILocationManager manager;

    private LocationManagerProxy(Context context) {
        manager = DIDILocationManager.getInstance(context);
    }

    public static LocationManagerProxy getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationManagerProxy.class) {
                if (instance == null) {
                    instance = new LocationManagerProxy(context);
                }
            }
        }
        return instance;
    }

    public DIDILocationUpdateOption getDefaultUpdateOption() {
        return manager.getDefaultLocationUpdateOption();
    }

    public int requestLocationUpdates(LocationUpdateListener listener, DIDILocationUpdateOption option) {
        return manager.requestLocationUpdates(listener, option);
    }

    public int requestLocationUpdateOnce(LocationUpdateListener listener, String moduleKey) {
        return manager.requestLocationUpdateOnce(listener, moduleKey);
    }

    public DIDILocation getLastKnownLocation() {
        return manager.getLastKnownLocation();
    }

    public void removeLocationUpdates(LocationUpdateListener listener) {
        manager.removeLocationUpdates(listener);
    }
}
