// Stand-in for the IM module's message sync: the stand-in IM keeps no messages on a server, so a
// sync only records when it ran.
package com.didi.im.utils;

public class ImSyncHelper {
    private static final ImSyncHelper instance = new ImSyncHelper();
    private long lastSync;

    public static ImSyncHelper getInstance() {
        return instance;
    }

    public void sync() {
        lastSync = System.currentTimeMillis();
    }

    public long getLastSync() {
        return lastSync;
    }
}
