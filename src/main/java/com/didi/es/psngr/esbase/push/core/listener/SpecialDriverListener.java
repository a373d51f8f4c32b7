package com.didi.es.psngr.esbase.push.core.listener;

import com.didi.es.psngr.esbase.protobuf.GulfstreamPassengerDriverLocReq;

/**
 * Told the positions of the drivers asked for by id.
 */
public abstract class SpecialDriverListener extends PushListener<GulfstreamPassengerDriverLocReq> {

    public SpecialDriverListener() {
    }

    public SpecialDriverListener(String oid) {
        super(oid);
    }
}
