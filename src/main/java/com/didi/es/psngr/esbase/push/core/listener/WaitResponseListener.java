package com.didi.es.psngr.esbase.push.core.listener;

import com.didi.es.psngr.esbase.protobuf.ESWaitResponseReq;

/**
 * Told while an order waits for a driver to answer; onReceive hands on to onWaitResponse.
 */
public abstract class WaitResponseListener extends PushListener<ESWaitResponseReq> {

    public WaitResponseListener() {
    }

    public WaitResponseListener(String oid) {
        super(oid);
    }

    @Override
    public void onReceive(ESWaitResponseReq message, Object... args) {
        onWaitResponse(message, args);
    }

    public void onWaitResponse(ESWaitResponseReq message, Object... args) {
    }
}
