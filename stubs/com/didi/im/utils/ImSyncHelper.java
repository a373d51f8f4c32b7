// Stand-in for the IM module's message sync: the stand-in IM keeps no messages on a server, so a
// sync has nothing to fetch.
package com.didi.im.utils;

public class ImSyncHelper {
    private static final ImSyncHelper instance = new ImSyncHelper();

    public static ImSyncHelper getInstance() {
        return instance;
    }

    public void sync() {
    }
}
