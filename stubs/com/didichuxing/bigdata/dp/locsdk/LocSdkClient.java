// Stand-in for the location SDK's client (a device service): it keeps whether positions should come
// from the fused location provider; positions themselves come from Android's location service.
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

public final class LocSdkClient {

    private static LocSdkClient instance;
    private volatile boolean useFlp;

    private LocSdkClient() {
    }

    public static synchronized LocSdkClient getInstance(Context context) {
        if (instance == null) {
            instance = new LocSdkClient();
        }
        return instance;
    }

    public void setUseFlp(boolean useFlp) {
        this.useFlp = useFlp;
    }
}
