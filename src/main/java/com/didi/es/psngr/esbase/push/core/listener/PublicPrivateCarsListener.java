package com.didi.es.psngr.esbase.push.core.listener;

import com.didi.es.psngr.esbase.protobuf.PublicPrivateCarsMessage;

/**
 * Told the business messages of public and private car use; onReceive hands on to onMessage.
 */
public abstract class PublicPrivateCarsListener extends PushListener<PublicPrivateCarsMessage> {

    public PublicPrivateCarsListener() {
    }

    public PublicPrivateCarsListener(String oid) {
        super(oid);
    }

    @Override
    public void onReceive(PublicPrivateCarsMessage message, Object... args) {
        onMessage(message, args);
    }

    public void onMessage(PublicPrivateCarsMessage message, Object... args) {
    }
}
