package com.didi.es.psngr.esbase.push.core.listener;

import com.didi.es.psngr.esbase.protobuf.GulfstreamPassengerDriverLocReq;

/**
 * Told the positions of the drivers near the passenger; the push hands a tag of where they came
 * from along with them.
 */
public abstract class NearDriverListener extends PushListener<GulfstreamPassengerDriverLocReq> {

    public NearDriverListener() {
    }

    public NearDriverListener(String oid) {
        super(oid);
    }

    public void onPushReceived(GulfstreamPassengerDriverLocReq message, Object... args) {
        onReceive(message, args);
    }
}
