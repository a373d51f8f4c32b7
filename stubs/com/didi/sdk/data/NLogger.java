// Stands in for the data SDK's named logger.
package com.didi.sdk.data;

import android.util.Log;

public final class NLogger {

    private final String name;

    private NLogger(String name) {
        this.name = name;
    }

    public static NLogger getNLogger(String name) {
        return new NLogger(name);
    }

    public void debug(String msg) {
        Log.d(name, msg);
    }
}
