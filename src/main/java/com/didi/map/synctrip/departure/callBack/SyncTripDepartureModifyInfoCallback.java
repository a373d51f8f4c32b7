package com.didi.map.synctrip.departure.callBack;

import java.io.Serializable;

/**
 * Handed to the departure-modify page in its intent: the page registers its getter here so that
 * the entry can forward pushes, order updates and close requests to it, and clears it on destroy.
 */
public interface SyncTripDepartureModifyInfoCallback extends Serializable {

    void setRealTimeInfoGetter(SyncTripRealTimeInfoGetter getter);
}
