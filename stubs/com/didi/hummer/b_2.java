// Stand-in for the Hummer engine's start-up under its short name: hands on to HummerSDK, and makes a page context in a root view.
package com.didi.hummer;

import android.content.Context;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.context.HummerContextFactory;
import com.didi.hummer.render.style.HummerLayout;

public final class b_2 {

    private b_2() {
    }

    public static void a(Context context) {
        HummerSDK.init(context);
    }

    public static void a(Context context, HummerConfig config) {
        HummerSDK.init(context, config);
    }

    public static HummerContext a(HummerLayout layout, String namespace) {
        return HummerContextFactory.createContext(layout, namespace);
    }
}
