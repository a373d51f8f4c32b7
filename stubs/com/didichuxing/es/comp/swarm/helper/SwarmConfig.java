// Stands in for the settings of the Swarm plug-in framework that the app gives at start: kept for
// its bundles.
package com.didichuxing.es.comp.swarm.helper;

import android.content.Context;

public final class SwarmConfig {

    private static Context context;
    private static String channel;
    private static String phone;
    private static String extraKey;
    private static String extraValue;

    private SwarmConfig() {
    }

    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static synchronized void setChannel(String value) {
        channel = value;
    }

    public static synchronized void setPhone(String value) {
        phone = value;
    }

    public static synchronized void setExtraInfo(String key, String value) {
        extraKey = key;
        extraValue = value;
    }
}
