// Plain stand-in for the Swarm plugin framework's location service (not served): it keeps the
// location the app last handed it, which no plugin here reads.
package com.didichuxing.es.comp.swarm.service;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public final class SwarmLocationService {

    private static DIDILocation location;

    private SwarmLocationService() {
    }

    public static synchronized void updateLocation(DIDILocation current, Object extra, DIDILocation previous) {
        location = current != null ? current : previous;
    }

    public static synchronized DIDILocation getLocation() {
        return location;
    }
}
