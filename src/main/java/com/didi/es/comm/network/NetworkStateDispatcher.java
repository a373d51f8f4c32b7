/*
 * Keeps a list of network listeners that pages add and remove, and passes each connect or
 * disconnect event to every listener registered at that moment. Registering the same listener
 * twice still keeps one entry.
 */
package com.didi.es.comm.network;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the network changes that {@link com.didi.es.comm.receiver.NetworkReceiver} hears to the
 * pages that registered.
 */
public class NetworkStateDispatcher {
    private static final List<MapLocationListener> listeners = new ArrayList<>();

    public static synchronized void register(MapLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void unregister(MapLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Dispatch loops over this array, copied under the lock. A listener can then unregister itself
     * during a callback, and the callbacks run without holding the lock.
     */
    private static synchronized MapLocationListener[] copy() {
        return listeners.toArray(new MapLocationListener[0]);
    }

    public static void onNetworkConnected(String netType) {
        for (MapLocationListener listener : copy()) {
            listener.onNetworkConnected(netType);
        }
    }

    public static void onNetworkDisconnected() {
        for (MapLocationListener listener : copy()) {
            listener.onNetworkDisconnected();
        }
    }
}
