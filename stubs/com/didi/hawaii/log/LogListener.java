// Stand-in for com.didi.hawaii.log.LogListener, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.hawaii.log;

/**
 * 接收地图与导航 SDK 的日志。
 */
public interface LogListener {

    void onLog(String msg);
}
