package com.didi.es.psngr.esbase.push.core.listener;

import com.didi.es.psngr.esbase.protobuf.ESPublicInClientReq;

/**
 * Told the server's in-app notices for an order; onReceive hands on to onPublicInClient and
 * onMessage.
 */
public abstract class PublicInClientListener extends PushListener<ESPublicInClientReq> {

    public PublicInClientListener() {
    }

    public PublicInClientListener(String oid) {
        super(oid);
    }

    @Override
    public void onReceive(ESPublicInClientReq message, Object... args) {
        onPublicInClient(message, args);
        onMessage(message, args);
    }

    public void onPublicInClient(ESPublicInClientReq message, Object... args) {
    }

    public void onMessage(ESPublicInClientReq message, Object... args) {
    }
}
