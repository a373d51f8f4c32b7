package com.didi.es.psngr.esbase.push.core.listener;

import com.didi.es.psngr.esbase.protobuf.ESRealTimeInfoReq;

/**
 * Told the driver's real-time position and fee during the trip.
 */
public abstract class RealTimeInfoListener extends PushListener<ESRealTimeInfoReq> {

    public RealTimeInfoListener() {
    }

    public RealTimeInfoListener(String oid) {
        super(oid);
    }
}
