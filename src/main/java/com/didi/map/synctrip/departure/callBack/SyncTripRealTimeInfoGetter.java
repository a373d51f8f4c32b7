package com.didi.map.synctrip.departure.callBack;

import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage;

/**
 * What the running departure-modify page takes from the trip while it is open.
 */
public interface SyncTripRealTimeInfoGetter {

    void onPushMsgReceived(SyncTripPushMessage pushMessage);

    void setSyncTripOrderProperty(SyncTripOrderProperty property);

    /**
     * The new car icon is read from CarMarkerStore.
     */
    void setCarMarkerBitmap();

    void closeDepartureActivity();
}
