// Stand-in for com.didichuxing.bigdata.dp.locsdk.LocationValidator: the location SDK (outside code), over Android's location service.
package com.didichuxing.bigdata.dp.locsdk;

/**
 * Whether a fix may stand for the user's position: there is one and it is effective.
 */
public final class LocationValidator {

    private LocationValidator() {
    }

    public static boolean isValid(DIDILocation location) {
        return location != null && location.isEffective();
    }
}
