package com.didi.loc.business;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LocErrorInfo;

/** What a map scene tells its page of its own locating: started, a fix, an error, a provider's state. */
public interface LocationListener {

    void onStart();

    void onLocation(DIDILocation location);

    void onLocationError(int errNo, LocErrorInfo errInfo);

    void onStatusUpdate(String name, int status, String desc);
}
