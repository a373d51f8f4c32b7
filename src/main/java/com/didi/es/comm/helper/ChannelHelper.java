/*
 * Reads the channel once in init and keeps it in a static field. Before init, or when the lookup
 * fails, getChannel and getChannelId both return the default.
 */
package com.didi.es.comm.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The channel the app was distributed through: the "CHANNEL" meta-data of the application, or
 * "official" when the manifest names none.
 */
public class ChannelHelper {

    private static final String DEFAULT_CHANNEL = "official";
    private static String channel = DEFAULT_CHANNEL;

    public static void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get("CHANNEL");
            // String.valueOf also covers meta-data that Android stores as a number, so a value of
            // 1001 becomes "1001"; a null or empty value falls back to the default.
            channel = value == null || String.valueOf(value).isEmpty() ? DEFAULT_CHANNEL : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            channel = DEFAULT_CHANNEL;
        }
    }

    public static String getChannel() {
        return channel;
    }

    public static String getChannelId() {
        return channel;
    }
}
