/*
 * Starts Hummer through b_2.a with an Android context, adding a HummerConfig only when one is
 * given.
 */
package com.valrelin.hummer.util;

import android.content.Context;

import com.didi.hummer.HummerConfig;

public class HummerInitializer {

    public static void init(Context context) {
        init(context, null);
    }

    public static void init(Context context, HummerConfig config) {
        // A null config, including the one from the single-argument overload, takes the
        // context-only call rather than passing null on.
        if (config == null) {
            com.didi.hummer.b_2.a(context);
        } else {
            com.didi.hummer.b_2.a(context, config);
        }
    }
}
