/*
 * Only a connection result with return code 0 calls start, which starts a connection checker and a
 * DNS refresher. The compare-and-set lets only the first call through and makes any later or
 * concurrent calls return at once.
 */
package com.didi.sdk.push;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 辅助入口控制器
 */
public class BasePushAuxiliaryController implements PushConnectionListener {

    private static final String TAG = "BasePushAuxiliaryController";

    private AtomicBoolean isStart = new AtomicBoolean(false);

    @Override
    public void onConnection(PushConnResult result) {
        if(result.getRetCode() == 0) {
            start();
        }
    }

    void start() {
        if(!isStart.compareAndSet(false, true)) {
            return;
        }
        PushLog.d(TAG, "called");
        new PushConnectDetector().startCheck();
        new PushDnsRefresh().start();
    }
}
