package com.didi.sdk.log.util;

/**
 * 主线程投递，与 com.didi.sdk.util.UiThreadHandler 是同一个主线程 Handler。
 */
public final class UiThreadHandler extends com.didi.sdk.util.UiThreadHandler {

    private UiThreadHandler() {
    }
}
