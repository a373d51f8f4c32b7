package com.didi.biz.push.listener;

import com.garvidor.didi.protobuf.ESRealTimeInfoReq;

/**
 * Told of a running trip's fee and route so far.
 */
public abstract class RealTimePushListener {

    public void onReceive(ESRealTimeInfoReq message, Object... args) {
    }
}
