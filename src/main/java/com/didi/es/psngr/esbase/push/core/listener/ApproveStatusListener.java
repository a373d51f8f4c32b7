/*
 * Binds PushListener to approval status messages. It adds no handling, so subclasses override
 * onReceive.
 */
package com.didi.es.psngr.esbase.push.core.listener;

import com.didi.es.psngr.esbase.protobuf.ESApproveStatusChangeReq;

/**
 * Told when an approval's status changes.
 */
public abstract class ApproveStatusListener extends PushListener<ESApproveStatusChangeReq> {

    public ApproveStatusListener() {
    }

    public ApproveStatusListener(String oid) {
        super(oid);
    }
}
