// Stand-in for the Hummer engine's start-up: keeps the application context and the settings of each namespace.
package com.didi.hummer;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class b_2 {

    private static final Map<String, HummerConfig> CONFIGS = new HashMap<>();

    private b_2() {
    }

    public static void a(Context context) {
        HummerSDK.appContext = context.getApplicationContext();
    }

    public static void a(Context context, HummerConfig config) {
        a(context);
        CONFIGS.put(config.getNamespace(), config);
    }
}
