/*
 * One callback with no arguments, fired when the delay is detected.
 */
package com.didi.map.synctrip.sdk.routedata.callback;

/**
 * 订单阶段变化来晚了（路线已到而阶段未变）
 */
public interface OrderStageDelayedCallback {
    void onDelayed();
}
