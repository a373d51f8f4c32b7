package com.didi.es.comm.network;

/**
 * Told when the network comes back (a map page then finds the address under the map) or goes.
 */
public abstract class MapLocationListener {

    public void onNetworkConnected(String netType) {
        onLocationFound(netType);
    }

    public void onNetworkDisconnected() {
    }

    protected void onLocationFound(String netType) {
    }
}
