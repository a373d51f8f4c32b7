/*
 * Receives notice that a map operation, given as an int code, changed the departure point, with a
 * separate entry for the 8.0 flow.
 */
package com.didi.sdk.map.mappoiselect.listener;

/**
 * 用户对地图的操作（拖动、缩放等，以操作代码给出）触发了上车点的变化
 */
public interface IMapOperationTriggerListener {

    void onMapOperationTrigger(int operation);

    /**
     * Used instead of onMapOperationTrigger when the click listener's controller type is
     * DEPARTURE_V8.
     */
    void onMapOperationTriggerV8(int operation);

    /**
     * 地图从最小缩放级别放大到最大
     */
    void onMapFromMin2Max();
}
