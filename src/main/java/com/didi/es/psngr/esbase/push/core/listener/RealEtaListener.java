package com.didi.es.psngr.esbase.push.core.listener;

import com.didi.es.psngr.esbase.protobuf.ESRealEtaInfoReq;

/**
 * Told the driver's updated arrival time and distance.
 */
public abstract class RealEtaListener extends PushListener<ESRealEtaInfoReq> {

    public RealEtaListener() {
    }

    public RealEtaListener(String oid) {
        super(oid);
    }
}
