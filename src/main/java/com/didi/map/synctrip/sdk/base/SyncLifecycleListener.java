/*
 * Three callbacks that forward page pause, resume and destroy.
 */
package com.didi.map.synctrip.sdk.base;

/**
 * 同图各部分跟随页面的生命周期：页面暂停、恢复与销毁时由 SyncTripManager 依次通知。
 */
public interface SyncLifecycleListener {

    void onPause();

    void onResume();

    void onDestroy();
}
