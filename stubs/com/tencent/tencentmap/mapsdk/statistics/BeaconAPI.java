// Stands in for the statistics entry of the Tencent map SDK (not served): events go to the log.
package com.tencent.tencentmap.mapsdk.statistics;

import android.util.Log;

import java.util.Map;

public class BeaconAPI {
    private static final String TAG = "BeaconAPI";

    public static void accumulateEvent(String id, boolean success, long durationMS, Map params) {
        Log.i(TAG, id + " success=" + success + " duration=" + durationMS + " " + params);
    }
}
