/*
 * One shared instance; notifyEvent is synchronized, overwrites the last event and its time, and
 * logs both.
 */
package com.sdk.poibase;

/**
 * 选点流程中的事件（如 5：大头针落定）：记下最近一次事件及其时间。
 */
public class PoiEventHelper {

    private static final PoiEventHelper INSTANCE = new PoiEventHelper();

    /**
     * -1 until the first notifyEvent call.
     */
    private int lastEvent = -1;
    private long lastEventTime;

    private PoiEventHelper() {
    }

    public static PoiEventHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void notifyEvent(int event) {
        lastEvent = event;
        lastEventTime = System.currentTimeMillis();
        PoiLog.log("PoiEventHelper", "event " + event + " at " + lastEventTime);
    }
}
