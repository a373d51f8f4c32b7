// Stand-in for the map assistant SDK's logger, which no registry serves.
package com.didi.map.sdk.assistant.log;

import android.util.Log;

/**
 * 地图助手的日志。
 */
public final class Logger2 {

    private static final Logger2 INSTANCE = new Logger2();

    private Logger2() {
    }

    public static Logger2 getInstance() {
        return INSTANCE;
    }

    public void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
