package com.didi.hawaii.log;

/**
 * 接收地图与导航 SDK 的日志。
 */
public interface LogListener {

    void onLog(String msg);
}
