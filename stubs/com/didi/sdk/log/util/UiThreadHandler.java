// Stand-in for com.didi.sdk.log.util.UiThreadHandler, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.log.util;

/**
 * 主线程投递，与 com.didi.sdk.util.UiThreadHandler 是同一个主线程 Handler。
 */
public final class UiThreadHandler extends com.didi.sdk.util.UiThreadHandler {

    private UiThreadHandler() {
    }
}
