// Stand-in for the Swarm plug-in container's settings: the channel, phone and environment it
// hands the plug-ins.
package com.didichuxing.es.comp.swarm.helper;

import android.content.Context;

public class SwarmConfig {
    private static Context context;
    private static String channel;
    private static String phone;
    private static String env;
    private static String envExtra;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setPhone(String value) {
        phone = value;
    }

    public static void setUserPhone(String value) {
        phone = value;
    }

    public static String getPhone() {
        return phone;
    }

    public static void setExtraInfo(String key, String value) {
        env = key;
        envExtra = value;
    }

    public static void setAppEnv(String key, String value) {
        setExtraInfo(key, value);
    }
}
