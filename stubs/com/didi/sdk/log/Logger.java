// Stand-in for com.didi.sdk.log.Logger, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.log;

import android.util.Log;

/**
 * 调试日志的静态入口。只带消息的方法使用默认标签 "DidiSDK"。
 */
public final class Logger {

    private static final String TAG = "DidiSDK";

    private Logger() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    /**
     * 流程跟踪：按给定标签打印的日志，Logger.t(tag).i(msg)
     */
    public static Printer t(String tag) {
        return new Printer(tag == null || tag.length() == 0 ? TAG : tag);
    }

    /**
     * 带固定标签的日志打印。
     */
    public static final class Printer {
        private final String tag;

        private Printer(String tag) {
            this.tag = tag;
        }

        public void d(String msg) {
            Log.d(tag, String.valueOf(msg));
        }

        public void i(String msg) {
            Log.i(tag, String.valueOf(msg));
        }

        public void e(String msg) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * 快速排查用的日志；标签为空时使用默认标签
     */
    public static void easylog(String tag, String msg) {
        Log.i(tag == null || tag.length() == 0 ? TAG : tag, String.valueOf(msg));
    }
}
