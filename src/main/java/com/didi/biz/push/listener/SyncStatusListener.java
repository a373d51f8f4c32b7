package com.didi.biz.push.listener;

import com.garvidor.didi.protobuf.ESSynOrderStatusReq;

/**
 * Told of an order's status when it is asked for.
 */
public abstract class SyncStatusListener {

    public void onReceive(ESSynOrderStatusReq message, Object... args) {
    }
}
