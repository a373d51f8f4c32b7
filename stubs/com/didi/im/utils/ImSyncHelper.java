// Stand-in for the IM module's message sync: fetches at once the messages sent to the signed-in
// user (the IM manager goes on fetching them every few seconds).
package com.didi.im.utils;

import com.tencent.TIMManager;

public class ImSyncHelper {
    private static final ImSyncHelper instance = new ImSyncHelper();

    public static ImSyncHelper getInstance() {
        return instance;
    }

    public void sync() {
        TIMManager.getInstance().sync();
    }
}
