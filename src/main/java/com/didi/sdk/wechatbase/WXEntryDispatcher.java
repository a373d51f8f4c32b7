/*
 * Holds one process-wide WeChat event handler for WXEntryActivity to forward to; setting a handler
 * replaces the previous one, and setting null removes it.
 */
package com.didi.sdk.wechatbase;

public class WXEntryDispatcher {

    private static DiDiWxEventHandler eventHandler;

    public static void setEventHandler(DiDiWxEventHandler handler) {
        WXEntryDispatcher.eventHandler = handler;
    }

    public static DiDiWxEventHandler getEventHandler() {
        return eventHandler;
    }

}
