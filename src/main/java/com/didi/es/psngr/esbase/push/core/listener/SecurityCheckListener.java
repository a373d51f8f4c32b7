/*
 * Binds PushListener to security check requests. These carry no fields, so only their arrival can
 * be acted on, by overriding onReceive.
 */
package com.didi.es.psngr.esbase.push.core.listener;

import com.didi.es.psngr.esbase.protobuf.SecurityCommonClientCheckReq;

/**
 * Told the server's client security check requests.
 */
public abstract class SecurityCheckListener extends PushListener<SecurityCommonClientCheckReq> {

    public SecurityCheckListener() {
    }

    public SecurityCheckListener(String oid) {
        super(oid);
    }
}
