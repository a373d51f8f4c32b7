package com.didi.es.psngr.esbase.push.core.listener;

/**
 * Told the raw bytes of the order's route answer.
 */
public abstract class RouteResListener extends PushListener<byte[]> {

    public RouteResListener() {
    }

    public RouteResListener(String oid) {
        super(oid);
    }
}
