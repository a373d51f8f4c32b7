// Stand-in for the Xiaomi push SDK's log set-up, short-named as the callers use it: keeps the
// logger that the SDK's messages go to.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class b {
    private static com.xiaomi.channel.commonutils.b.a logger;

    public static void a(Context context, com.xiaomi.channel.commonutils.b.a l) {
        logger = l;
    }

    static void log(String message) {
        if (logger != null) {
            logger.a(message);
        }
    }
}
