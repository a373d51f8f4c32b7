package com.didi.sdk.audiorecorder.utils;

import android.util.Log;

/**
 * The audio recorder's log: each line under the recorder's tag, prefixed by its part.
 */
public final class LogUtil {

    private static final String TAG = "AudioRecorder";

    private LogUtil() {
    }

    public static void log(String prefix, String msg) {
        Log.d(TAG, prefix + msg);
    }
}
