package com.didi.es.biz.common.map.location;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's listeners of location fixes. A listener may unregister itself while it is told.
 */
public final class LocationCallbacks {

    private static final List<LocationListener> LISTENERS = new CopyOnWriteArrayList<>();

    private LocationCallbacks() {
    }

    public static void register(LocationListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void unregister(LocationListener listener) {
        LISTENERS.remove(listener);
    }

    public static void addListener(LocationListener listener) {
        register(listener);
    }

    public static void removeListener(LocationListener listener) {
        unregister(listener);
    }

    static boolean hasListeners() {
        return !LISTENERS.isEmpty();
    }

    /** Tells every listener of the fix, in the order they registered. */
    static void dispatch(DIDILocation location) {
        for (LocationListener listener : LISTENERS) {
            listener.onLocationChanged(location);
            listener.onLocationUpdate(location);
        }
    }
}
