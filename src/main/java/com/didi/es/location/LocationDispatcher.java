package com.didi.es.location;

import com.tencent.map.geolocation.TencentLocation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each location fix that {@link LocationHelper} receives to the registered listeners. */
public class LocationDispatcher {

    private static final List<LocationListener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(LocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(LocationListener listener) {
        listeners.remove(listener);
    }

    public static void register(LocationListener listener) {
        addListener(listener);
    }

    public static void unregister(LocationListener listener) {
        removeListener(listener);
    }

    /** Tells every listener of the fix; a listener may remove itself while it is told. */
    public static void dispatch(TencentLocation location) {
        for (LocationListener listener : listeners) {
            listener.onLocationChanged(location);
            listener.onLocationUpdate(location);
        }
    }
}
