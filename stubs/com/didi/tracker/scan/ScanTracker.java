// Stand-in for the scan tracking SDK (com.didi.tracker.scan.ScanTracker): keeps the session id
// that each scan page starts and logs it; nothing is uploaded.
package com.didi.tracker.scan;

import android.util.Log;

public final class ScanTracker {

    private static volatile String sessionId;

    private ScanTracker() {
    }

    public static void setSessionId(String id) {
        sessionId = id;
        Log.d("ScanTracker", "scan session " + id);
    }
}
