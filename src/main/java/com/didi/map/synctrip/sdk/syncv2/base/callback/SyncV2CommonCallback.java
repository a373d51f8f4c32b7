package com.didi.map.synctrip.sdk.syncv2.base.callback;

/**
 * 同图 v2 的事件监听
 */
public interface SyncV2CommonCallback {
}
