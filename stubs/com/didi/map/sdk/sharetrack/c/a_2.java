// Stand-in for the share-track SDK's factory (the SDK is not here), short-named as its callers use it.
package com.didi.map.sdk.sharetrack.c;

import android.content.Context;

import com.didi.common.map.Map;

public final class a_2 {

    private a_2() {
    }

    /**
     * The passenger side of a shared trip on this map; null without a context or map.
     */
    public static e a(Context context, Map map, String passengerPhone, boolean global) {
        if (context == null || map == null) {
            return null;
        }
        return new e(context, map, passengerPhone);
    }
}
