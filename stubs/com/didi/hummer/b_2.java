// Stand-in for the Hummer engine's start-up under its short name: hands on to HummerSDK.
package com.didi.hummer;

import android.content.Context;

public final class b_2 {

    private b_2() {
    }

    public static void a(Context context) {
        HummerSDK.init(context);
    }

    public static void a(Context context, HummerConfig config) {
        HummerSDK.init(context, config);
    }
}
