/*
 * Holds the application context for the whole process; getApplicationContext returns null until
 * initApplicationContext has been called.
 */
package com.didi.sdk.push;

import android.content.Context;

class ContextUtil {
    private static Context sApplicationContext;

    public static void initApplicationContext(Context context) {
        sApplicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }
}
