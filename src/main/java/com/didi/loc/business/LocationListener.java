package com.didi.loc.business;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LocErrorInfo;

/**
 * What a map scene tells its page of its own locating: started, a fix, an error, a provider's state.
 * The scenes call it as the location helper's listener (MainPageSceneParam.locationListener): an
 * error there comes here as onLocationError, a provider's state as onStatusUpdate.
 */
public interface LocationListener extends LocationHelper.LocationListener {

    void onStart();

    void onLocation(DIDILocation location);

    void onLocationError(int errNo, LocErrorInfo errInfo);

    void onStatusUpdate(String name, int status, String desc);

    @Override
    default void onOptionUpdated(int type, LocErrorInfo opt) {
        onLocationError(type, opt);
    }

    @Override
    default void onError(String provider, int status, String msg) {
        onStatusUpdate(provider, status, msg);
    }
}
