package com.didi.es.psngr.esbase.push.core.listener;

import com.didi.es.psngr.esbase.protobuf.ESSynOrderStatusReq;

/**
 * Told the order status that the server syncs.
 */
public abstract class SynOrderStatusListener extends PushListener<ESSynOrderStatusReq> {

    public SynOrderStatusListener() {
    }

    public SynOrderStatusListener(String oid) {
        super(oid);
    }
}
